// Stand-in for the JPush vivo channel plugin (cn.jpush.android.thirdpush.vivo): no registry serves it;
// no vendor channel is started.
package cn.jpush.android.thirdpush.vivo;

import android.content.Context;

public class VivoPushManager {

    public void init(Context context) {
    }
}
