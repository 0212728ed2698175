/*
 * Holds the live-room skin in one static field and applies the matching resource to views.
 * setSkinType must run before the set methods are called, because views that were already styled
 * are not updated when the skin changes.
 */
package com.evterio.base.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 直播间皮肤：深色 ("black") 与浅色。皮肤来自直播间的 liveTemplate。
 * 各 set 方法的第一个资源用于深色，第二个用于浅色。
 */
public class SkinUtils {

    private static final String SKIN_BLACK = "black";

    /**
     * Starts as the dark skin; any other value, null included, selects the light resources.
     */
    private static String skinType = SKIN_BLACK;

    public static void setSkinType(String type) {
        skinType = type;
    }

    public static String getSkinType() {
        return skinType;
    }

    public static boolean isBlack() {
        // The constant is the receiver, so a null skinType does not throw and counts as light.
        return SKIN_BLACK.equals(skinType);
    }

    public static void setTextColor(TextView textView, int blackColorRes, int lightColorRes) {
        if (textView == null) {
            return;
        }
        // Takes color resource ids and resolves them with the view's Context, unlike setImageRes
        // and setViewBackgroud, which take drawable ids.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), isBlack() ? blackColorRes : lightColorRes));
    }

    public static void setImageRes(ImageView imageView, int blackRes, int lightRes) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(isBlack() ? blackRes : lightRes);
    }

    public static void setViewBackgroud(View view, int blackRes, int lightRes) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(isBlack() ? blackRes : lightRes);
    }

    public static void setViewColor(View view, int blackColorRes, int lightColorRes) {
        if (view == null) {
            return;
        }
        // Paints a flat background color from a color resource, replacing any background drawable.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), isBlack() ? blackColorRes : lightColorRes));
    }
}
