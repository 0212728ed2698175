/*
 * Static getters collect device facts for reporting: device id, OS release, brand, model, carrier
 * name and network type. Every getter except getDeviceId runs its result through nonNull, so a
 * missing value comes back as "" rather than null. The carrier and network queries take the
 * Context held by RippleApi. They return "" when that Context is absent or when a system call
 * throws. getNetworkType first checks the active connection, maps its type, and for mobile
 * networks hands the subtype to mobileGeneration to get a generation label.
 */
package com.veldetro.wangjie.jntv.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evterio.base.RippleApi;
import com.evterio.live.utils.DeviceUtils;

/**
 * 前后台上报用的设备信息，取不到的项返回 ""
 */
public class DeviceInfoHelper {

    /**
     * The value passes through unchanged; unlike the other getters, it is not run through nonNull.
     */
    public static String getDeviceId() {
        return DeviceUtils.getPhoneDeviceId();
    }

    public static String getOsVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getBrand() {
        return nonNull(Build.BRAND);
    }

    public static String getModel() {
        return nonNull(Build.MODEL);
    }

    /**
     * 运营商名称
     */
    public static String getCarrierName() {
        Context context = RippleApi.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a null TelephonyManager and a null operator name end up as "".
            return tm == null ? "" : nonNull(tm.getNetworkOperatorName());
        } catch (Exception e) {
            // Any exception from the telephony service is swallowed, so this field never makes
            // reporting fail.
            return "";
        }
    }

    /**
     * 网络类型：WIFI、5G、4G、3G、2G、MOBILE（移动网络但分不清代际）、ETHERNET、OTHER、NONE
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        Context context = RippleApi.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated the same as having no active network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected reports "NONE", not its type.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            // These are the deprecated NetworkInfo type constants, hence the suppression on the
            // method; any type other than wifi, ethernet and mobile becomes "OTHER".
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "WIFI";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ETHERNET";
                case ConnectivityManager.TYPE_MOBILE:
                    return mobileGeneration(info.getSubtype());
                default:
                    return "OTHER";
            }
        } catch (Exception e) {
            // A failure gives "", which differs from "NONE", so callers can tell an unknown state
            // from having no connection.
            return "";
        }
    }

    /**
     * Maps a TelephonyManager network subtype to a generation label. For example,
     * NETWORK_TYPE_HSPAP gives "3G" and IWLAN counts with LTE as "4G". Any subtype not listed
     * falls through to "MOBILE".
     */
    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            default:
                return "MOBILE";
        }
    }

    /**
     * Null-to-empty guard that keeps every getter but getDeviceId from returning null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
