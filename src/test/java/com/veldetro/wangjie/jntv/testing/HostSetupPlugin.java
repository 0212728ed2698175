package com.veldetro.wangjie.jntv.testing;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import standin.backend.BackendServer;

/**
 * Host setup of every Robolectric run (tests and the start command), before each Application is created:
 * starts the backend stand-in on a loopback port (it sets the "onair.host" setting that OnAirConsts reads),
 * resets ARouter's statics, which Robolectric does not reset between tests (else ARouter.init() of the
 * next Application is a no-op) and the app's preferences singleton (it would keep the first test's
 * preferences), and names the VM as Android's, as on a device, so that Retrofit and OkHttp
 * take their Android platform (HTTP callbacks on the main thread). Replies to the last test's requests that
 * are still under way are let arrive and dropped, so that they don't act in the next test (e.g. save a user).
 * Registered in META-INF/services.
 */
public class HostSetupPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Set first, ahead of anything in this setup that could look at the platform; the property
        // is process-wide and stays set for every later test.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Waits at most 3000 ms here; the main queue is reset only after this, so callbacks
            // posted by requests that finished meanwhile are dropped with it rather than run under
            // the next test.
            BackendServer.start().awaitQuiet(3000);
            // Guarded because getMainLooper() can be null at this point, and then nothing is left
            // over to drop.
            if (Looper.getMainLooper() != null) {
                ShadowPausedMessageQueue mainQueue = Shadow.extract(Looper.getMainLooper().getQueue());
                mainQueue.reset();
            }
            // The facade and its implementation class each keep their own hasInit flag; clearing
            // only one would still let the next init() return early.
            for (String c : new String[] {"launcher.ARouter", "launcher._ARouter"}) {
                Field f = Class.forName("com.alibaba.android.arouter." + c).getDeclaredField("hasInit");
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
            // Warehouse holds the route tables from the last init; clearing it lets the next init
            // load routes afresh instead of keeping the old ones.
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // Nulling the static instance keeps the singleton from being carried into the next
            // Application.
            reset("com.evterio.base.manager.sp.SpManager", "instance", null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field by name, ignoring its access modifier; null clears a cached instance.
     * A missing class or field throws ReflectiveOperationException, which the caller turns into
     * IllegalStateException.
     */
    static void reset(String className, String field, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
