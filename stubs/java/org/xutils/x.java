// Stand-in for xUtils 3 (org.xutils): no registry serves it. Only x.Ext.init, which the app calls.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application sApp;

    private x() {
    }

    public static class Ext {
        public static void init(Application app) {
            sApp = app;
        }
    }
}
