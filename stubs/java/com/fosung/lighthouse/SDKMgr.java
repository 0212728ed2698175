// Stand-in for the Fosung "lighthouse" SDK (com.fosung.lighthouse): a vendor SDK on no registry;
// the service it connects to is not reached here.
package com.fosung.lighthouse;

import android.content.Context;

public class SDKMgr {

    public static void init(Context context) {
    }
}
