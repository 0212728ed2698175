/*
 * Registers the fragment with the IM listener registry on every resume under its class's simple
 * name, and skips this when that key is already present; unlike the activity base, it adds no
 * pause or destroy hooks.
 */
package com.evterio.live;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.quatator.im.listener.YSIMEventListener;
import com.quatator.im.listener.YSIMListenerManager;

public abstract class BaseMessageFragment<P extends BasePresenter> extends BaseFragment<P> implements YSIMEventListener {

    @Override
    public void onResume() {
        super.onResume();
        if (!YSIMListenerManager.isRegisterMessageListener(getKey())) {
            YSIMListenerManager.registerMessageListener(getKey(), this);
        }
    }

    public String getKey(){
        return this.getClass().getSimpleName();
    }
}
