/*
 * Stores the area name that a location picker returns as the current location for the whole
 * process, and shows that name on the calling fragment's location header. One shared instance
 * holds the value. getCurrentCity returns null until onActivityResult has received a non-empty
 * "city".
 */
package com.ixnevex.newsmodule.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

/**
 * 位置选择结果（requestCode 10086）：选择页以 "city" 返回所选地区名，记为当前位置，
 * 并显示在发起选择的页面的位置头部上。
 */
public class LBSChooseListener {

    private static LBSChooseListener instance;

    protected String currentCity;

    public static synchronized LBSChooseListener getInstance() {
        if (instance == null) {
            instance = new LBSChooseListener();
        }
        return instance;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    /**
     * If the "city" extra is missing or empty, the stored value and the header stay unchanged. If
     * the fragment is null or has no view, the stored value still updates and only the header step
     * is skipped.
     */
    public void onActivityResult(Intent data, Fragment fragment) {
        if (data == null) {
            return;
        }
        String city = data.getStringExtra("city");
        if (TextUtils.isEmpty(city)) {
            return;
        }
        currentCity = city;
        View root = fragment != null ? fragment.getView() : null;
        if (root != null) {
            View header = root.findViewById(R.id.locationChooseHeader);
            if (header instanceof LocationChooseHeader) {
                ((LocationChooseHeader) header).setCity(city);
            }
        }
    }
}
