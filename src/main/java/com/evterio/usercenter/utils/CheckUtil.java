/*
 * Small input checks used by the user-center screens.
 */
package com.evterio.usercenter.utils;

import android.text.TextUtils;

import com.evterio.base.utils.Utility;

/**
 * 输入校验
 */
public class CheckUtil {

    /**
     * 手机号格式
     */
    public static boolean checkPhoneNumber(String phone) {
        return Utility.isMobileNO(phone);
    }

    /**
     * 不为 null、不为空串
     */
    public static boolean checkNotNull(String str) {
        // Only null and "" fail; a whitespace-only string such as " " passes.
        return !TextUtils.isEmpty(str);
    }
}
