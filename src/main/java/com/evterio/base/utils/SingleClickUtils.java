/*
 * Throttles clicks app-wide with one timestamp kept in SpManager, which every caller shares and
 * which survives restarts.
 */
package com.evterio.base.utils;

import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;

/**
 * 防重复点击。上次点击时间存在 SpKey.SINGLE_CLICK_TS。
 */
public class SingleClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 距上次点击已超过 1 秒时返回 true (这次点击有效)，否则返回 false。
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long lastClickTime = SpManager.getInstance().get(SpKey.SINGLE_CLICK_TS, 0L);
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The time is stored even for a rejected click: taps at 0, 600 and 1300 ms give true,
        // false, false, because 1300 is only 700 ms after 600.
        SpManager.getInstance().set(SpKey.SINGLE_CLICK_TS, curClickTime);
        return flag;
    }
}
