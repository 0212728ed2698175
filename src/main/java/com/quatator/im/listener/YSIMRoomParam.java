/*
 * Holds the connection and room identity for one IM session and builds the protocol messages the
 * client sends: a bind message with the user's credentials and device id, and join and quit
 * messages for the group. It also reports whether the device has an active, connected network; the
 * TCP client asks this before every connect attempt.
 */
package com.quatator.im.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatator.im.model.SentBody;
import com.quatator.im.utils.YSDeviceInfoUtil;

/**
 * IM已进入的房间参数
 */
public class YSIMRoomParam {

    /**
     * The Android context supplies the device id, the package name and the connectivity service,
     * so it must be non-null for getBindAccountMsg and isNetworkAvailable.
     */
    private Context context;
    private String appCode;
    private String companyId;
    private String host;
    private String userId;

    public String getUserName() {
        return userName;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getHost() {
        return host;
    }

    private String userName;
    private String token;
    private String groupId;
    private String groupName;

    public YSIMRoomParam(Context context, String appCode, String companyId, String host, String userId, String userName, String token, String groupId, String groupName) {
        this.context = context;
        this.appCode = appCode;
        this.companyId = companyId;
        this.host = host;
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * 获取绑定通道消息
     *
     * @return
     */
    public SentBody getBindAccountMsg() {
        SentBody sb = new SentBody();
        sb.setKey("client_bind");
        // The device id gets the package name appended, so two apps on the same device send
        // different ids.
        sb.put("deviceId", YSDeviceInfoUtil.getDeviceId(context) + "-" + context.getPackageName());
        sb.put("channel", "android");
        sb.put("userName", userName);
        sb.put("token", token);
        sb.put("userId", userId);
        sb.put("companyId", companyId);
        sb.put("appCode", appCode);
        // Each call builds a new SentBody stamped with the current time, so repeated binds carry
        // different timestamps.
        sb.setTimestamp(System.currentTimeMillis());
        return sb;
    }

    /**
     * 获取加入房间消息
     *
     * @return
     */
    public SentBody getJoinRoomMsg() {
        SentBody sb = new SentBody();
        sb.setKey("join_group");
        sb.put("groupId", groupId);
        sb.put("groupName", groupName);
        sb.setTimestamp(System.currentTimeMillis());
        return sb;
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network at all, as well as when the active one is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取离开房间消息
     *
     * @return
     */
    public SentBody getLeaveRoomMsg() {
        SentBody sb = new SentBody();

        // The quit message carries only groupId; groupName is sent only when joining.
        sb.setKey("quit_group");
        sb.put("groupId", groupId);
        sb.setTimestamp(System.currentTimeMillis());
        return sb;
    }
}
