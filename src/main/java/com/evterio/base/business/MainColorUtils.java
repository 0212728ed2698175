/*
 * Turns theme color strings stored in SpManager into color ints and falls back to app resources
 * when a value is missing or unusable. Two checking styles are used. The checkColor-based methods
 * require "#" and at least seven characters, and they map the three-digit "#000" and "#fff" to
 * black and white. The length-and-try methods accept any value of six or more characters and catch
 * the parse failure. Several methods read the same key, so they can return different colors for
 * one stored value.
 */
package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

public class MainColorUtils {

    public static int getMainColor(Context context){
        String ma = SpManager.getInstance().get("APP_MAIN_COLOR_KEY");
        // A value is also rejected when it equals R.string.main_color_text, ignoring case.
        // Example: "#FF0000" parses to red, "#fff" fails the length check and returns white, and
        // null falls through to R.color.maincolor.
        if(checkColor(ma) && !context.getString(R.string.main_color_text).equalsIgnoreCase(ma)){
            return Color.parseColor(ma);
        } else {
            if("#000".equals(ma)){
                return Color.BLACK;
            } else if("#fff".equalsIgnoreCase(ma)){
                return Color.WHITE;
            } else {
                return context.getResources().getColor(R.color.maincolor);
            }
        }
    }

    public static int getMainTextColor(Context context){
        String ma = SpManager.getInstance().get("APP_MAIN_COLOR_KEY");
        // Uses looser checks than checkColor. A 6-character value without "#", or malformed hex,
        // is rejected by Color.parseColor and falls back to the default color.
        if(TextUtils.isEmpty(ma) || "#C41034".equalsIgnoreCase(ma) || ma.length() < 6){
            return context.getResources().getColor(R.color.maincolor);
        } else {
            try {
                return Color.parseColor(ma);
            } catch (IllegalArgumentException e) {
                return context.getResources().getColor(R.color.maincolor);
            }
        }
    }

    /**
     * Same rules as getMainTextColor, applied to the PAGE_BAR_SELECTED_FONT_COLOR_KEY value.
     */
    public static int getTabSelectedColor(Context context){
        String ma = SpManager.getInstance().get("PAGE_BAR_SELECTED_FONT_COLOR_KEY");
        if(TextUtils.isEmpty(ma) || "#C41034".equalsIgnoreCase(ma) || ma.length() < 6){
            return context.getResources().getColor(R.color.maincolor);
        } else {
            try {
                return Color.parseColor(ma);
            } catch (IllegalArgumentException e) {
                return context.getResources().getColor(R.color.maincolor);
            }
        }
    }

    /**
     * Reads the same key as getTabSelectedColor but applies getMainColor's rules, so "#fff" gives
     * white here and the default color there.
     */
    public static int getMainTabColor(Context context) {
        String tab = SpManager.getInstance().get("PAGE_BAR_SELECTED_FONT_COLOR_KEY");
        if(checkColor(tab) && !context.getString(R.string.main_color_text).equalsIgnoreCase(tab)){
            return Color.parseColor(tab);
        } else {
            if("#000".equals(tab)){
                return Color.BLACK;
            } else if("#fff".equalsIgnoreCase(tab)){
                return Color.WHITE;
            } else {
                return context.getResources().getColor(R.color.maincolor);
            }
        }
    }

    public static int getPageDefaultFontColor(Context context) {
        String color = SpManager.getInstance().get("PAGE_BAR_DEFAULT_FONT_COLOR_KEY");
        Log.d("Qqqq", "getPageDefaultFontColor==" + color);
        // There is no comparison with R.string.main_color_text here, so that value is parsed like
        // any other.
        if(checkColor(color)){
            return Color.parseColor(color);
        } else {
            if("#000".equals(color)){
                return Color.BLACK;
            } else if("#fff".equalsIgnoreCase(color)){
                return Color.WHITE;
            }
            return context.getResources().getColor(R.color.maincolor);
        }
    }

    /**
     * Reads APP_TAB_SELECTED_COLOR_KEY and, unlike the other methods, falls back to R.color.white.
     */
    public static int getPageBarBackgroundColor(Context context) {
        String color = SpManager.getInstance().get("APP_TAB_SELECTED_COLOR_KEY");
        if(checkColor(color) && !context.getString(R.string.main_color_text).equalsIgnoreCase(color)){
            return Color.parseColor(color);
        } else {
            if("#000".equals(color)){
                return Color.BLACK;
            } else if("#fff".equalsIgnoreCase(color)){
                return Color.WHITE;
            }

            return context.getResources().getColor(R.color.white);
        }
    }

    /**
     * Checks only presence, the "#" prefix and a minimum length of seven; it does not verify the
     * hex digits.
     */
    public static boolean checkColor(String color){
        return !TextUtils.isEmpty(color) && color.length() >= 7 && color.startsWith("#");
    }
}
