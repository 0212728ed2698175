// Stand-in for the JPush OPPO channel plugin (cn.jpush.android.thridpush.oppo, the package name is
// misspelt as the app imports it): no registry serves it; no vendor channel is started.
package cn.jpush.android.thridpush.oppo;

import android.content.Context;

public class OPushManager {

    public void init(Context context) {
    }
}
