/*
 * Static conversion whose result, including any rounding, comes entirely from DPUtils.dp2px.
 */
package com.evterio.base.ui.smartrefreshlayout.util;

import com.evterio.base.utils.DPUtils;

/**
 * 与 DPUtils.dp2px 相同。
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return DPUtils.dp2px(dpValue);
    }
}
