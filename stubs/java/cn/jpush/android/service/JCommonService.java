// Stand-in for the JPush Android client (cn.jpush.android.service): no registry serves it. The
// service an app subclasses so JPush can keep its connection alive; the stand-in has none.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
