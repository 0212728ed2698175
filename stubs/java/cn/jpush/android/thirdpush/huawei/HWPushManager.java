// Stand-in for the JPush Huawei channel plugin (cn.jpush.android.thirdpush.huawei): no registry serves it;
// no vendor channel is started.
package cn.jpush.android.thirdpush.huawei;

import android.content.Context;

public class HWPushManager {

    public void init(Context context) {
    }
}
