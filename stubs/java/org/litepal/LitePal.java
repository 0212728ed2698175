// Stand-in for LitePal (org.litepal): no registry serves it. Only the member the app calls; no
// LitePal model is used anywhere, so there is no database to set up.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
