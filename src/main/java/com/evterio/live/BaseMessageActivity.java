/*
 * Ties the activity to the IM listener registry: on each resume it registers itself under its
 * class-name key unless that key is already taken, on pause it calls the registry's destroy, and
 * on destroy it leaves the IM room.
 */
package com.evterio.live;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.base.BaseView;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.listener.YSIMEventListener;
import com.quatator.im.listener.YSIMListenerManager;

public abstract class BaseMessageActivity<P extends BasePresenter> extends BaseActivity<P> implements BaseView, YSIMEventListener {

    @Override
    protected void onResume() {
        super.onResume();
        if (!YSIMListenerManager.isRegisterMessageListener(getKey())) {
            YSIMListenerManager.registerMessageListener(getKey(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSIMPushManager.getInstance().leaveRoom();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSIMListenerManager.destroy();
    }

    /**
     * Two instances of one subclass get the same key, so the second is not registered while the
     * first still is.
     */
    public String getKey(){
        return this.getClass().getSimpleName();
    }
}
