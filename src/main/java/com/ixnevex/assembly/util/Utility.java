/*
 * Stateless helpers for views, toasts, tinting, phone-number checks, reflection, resource lookups,
 * unit conversion, right-to-left text and system services. Many helpers do nothing, or return null
 * or 0, on a null or empty input instead of throwing. isBirdLanguageConfig reads the app's
 * current_language string and drives setArabicTxtMode.
 */
package com.ixnevex.assembly.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assemblyl.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 本系的常用工具
 */
public class Utility {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits, 11 in all: "13812345678" matches and
     * "12812345678" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 在 parent 中查找控件
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned, not here.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return 着色后的图片(原图不变)
     */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        return tintDrawable(ColorStateList.valueOf(color), drawable);
    }

    public static Drawable tintDrawable(ColorStateList colors, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint doesn't spread to other
        // drawables loaded from the same resource. wrap lets the tint work on older API levels.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * 图片控件着色
     */
    public static void setImageTintColor(int color, ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            imageView.setImageDrawable(tintDrawable(color, imageView.getDrawable()));
        }
    }

    /**
     * 多个控件设同一背景色
     */
    public static void setViewBackGroundColor(int color, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }

    /**
     * @return 是否大陆手机号(1 开头的 11 位数字)
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * 反射调用 target(含父类)的方法
     *
     * @return 方法的返回值，找不到或调用失败时为 null
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class<?>[] parameterTypes) {
        if (target == null) {
            return null;
        }
        // getDeclaredMethod only sees methods declared on that exact class, private ones included,
        // so the loop climbs the superclasses until one declares a match.
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // parameterTypes must match the declared types exactly; for example, int.class and
                // Integer.class are different.
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                // A void method, a missing method and one that throws all give null, so the result
                // can't tell them apart.
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // 到父类中找
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * @return 按名字找到的资源 id，没有时为 0
     */
    public static int getResId(Context context, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when this package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 3 dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * @return 图片地址在 Glide 磁盘缓存中的文件(下载过的图片存在这里)
     */
    public static File getGlideCacheFilePath(Context context, String url) {
        // The file name is the MD5 of the URL text; a null URL is hashed as "null".
        return new File(new File(context.getCacheDir(), "image_manager_disk_cache"), MD5Encoder.encode(String.valueOf(url)));
    }

    /**
     * @return 当前语言是否从右向左书写的文字(阿拉伯文、维吾尔文等)
     */
    public static boolean isBirdLanguageConfig(Context context) {
        String language = context.getResources().getString(R.string.current_language);
        // Keeps only the part before the first underscore: "ug_CN" becomes "ug", and a plain "ar"
        // stays as it is.
        String lang = language.contains("_") ? language.substring(0, language.indexOf('_')) : language;
        return "ar".equals(lang) || "ug".equals(lang) || "fa".equals(lang) || "ur".equals(lang);
    }

    /**
     * 从右向左书写的语言下，文字右对齐、从右向左排列
     */
    public static void setArabicTxtMode(TextView textView, Context context) {
        // Nothing changes for left-to-right languages, so a reused TextView keeps any
        // right-to-left settings it had before.
        if (isBirdLanguageConfig(context)) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 打开本应用的系统设置页(授予权限)
     */
    public static void getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app opens its own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Replaces the current clip; "text" is only the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
