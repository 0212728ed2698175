/*
 * Builds a real PlayService through Robolectric and registers its binder with the shadow
 * application. A later bindService for that service then receives this object's binder, so the
 * test holds the same instance the activity gets.
 */
package com.veldetro.wangjie.jntv.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.evterio.base.musicplay.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric does not run an app's own services for bindService: it calls onServiceConnected with a null
 * binder. HomeActivity binds PlayService; as the system would, this creates the service and has bindService
 * hand over its binder. Call before HomeActivity starts; returns the service.
 */
public final class PlayServiceBinding {
    private PlayServiceBinding() {}

    public static PlayService asOnDevice() {
        // setupService runs the service's create step, so onBind below hands out the binder of a
        // created service.
        PlayService service = Robolectric.setupService(PlayService.class);
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), PlayService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(intent));
        return service;
    }
}
