package com.evterio.base.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.regex.Pattern;

public class Utility {

    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 字符串转 int；为空或不能解析时返回 0。
     */
    public static int strToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 给图标着色，返回着色后的 (可变副本) Drawable；null 返回 null。
     */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字。
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return MOBILE_PATTERN.matcher(mobiles.trim()).matches();
    }
}
