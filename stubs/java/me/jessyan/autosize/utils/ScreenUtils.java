// Stand-in for AndroidAutoSize (me.jessyan.autosize.utils): no registry serves it. Only the member
// the app calls, as the library does it: the system status_bar_height dimen.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = Resources.getSystem().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
