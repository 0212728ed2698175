/*
 * Describes the current connection from ConnectivityManager's active NetworkInfo, and the SIM
 * operator from TelephonyManager. Both network methods treat a missing manager, no active network,
 * or one not yet connected as no network. They then decide by type and, for cellular, by radio
 * subtype. getProvider returns the MCC+MNC code, and getProviderMNC cuts the three-digit MCC off
 * it.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络状态
 */
public class NetWorkUtil {

    /**
     * @return 联网方式："wifi"、"mobile"，没有网络为 "none"
     */
    public static String getNetWay(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet or Bluetooth tethering, is
        // reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * @return 网络类型："WIFI"、"2G"、"3G"、"4G"、"5G"，没有网络为 "NONE"，无法判断为 "UNKNOWN"
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Cellular subtypes are grouped by radio generation. Any subtype not listed, including
        // NETWORK_TYPE_UNKNOWN, gives "UNKNOWN".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * @return SIM 卡运营商编号(MCC+MNC，如 "46000")，没有时为空串
     */
    public static String getProvider(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager == null ? null : manager.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            // Any failure reading the operator gives the same empty string as having no operator.
            return "";
        }
    }

    /**
     * @return 运营商编号中的 MNC(MCC 之后的部分)，如 "46000" 为 "00"
     */
    public static String getProviderMNC(String provider) {
        // The MCC is always three digits, so a code of three characters or fewer has no MNC;
        // "46001" gives "01".
        if (TextUtils.isEmpty(provider) || provider.length() <= 3) {
            return "";
        }
        return provider.substring(3);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; callers report that as "none" or "NONE".
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
