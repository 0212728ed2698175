/*
 * Sets up XG push: the access id and key are read from resources, and a notification callback is
 * installed that logs and shows each incoming notification before the device is registered. If
 * either value is empty, nothing is configured and a warning is logged. Registration is also
 * exposed with a caller-supplied callback or a logging one.
 */
package com.ixnevex.msgpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

/**
 * Ixnevex 推送
 */
public class IxnevexPush {
    public static final String TAG = IxnevexPush.class.getSimpleName();


    /**
     * 初始化推送
     *
     * @param context
     */
    public static void init(Context context) {
        //初始化TPush， 从xml文件中获取
        String accessId = context.getResources().getString(R.string.accessId);
        String accessKey = context.getResources().getString(R.string.accessKey);
        if (!TextUtils.isEmpty(accessId) && !TextUtils.isEmpty(accessKey)) {
            // Long.valueOf throws NumberFormatException if the access id resource is not a decimal
            // number.
            XGPushConfig.setAccessId(context, Long.valueOf("" + accessId));
            XGPushConfig.setAccessKey(context, accessKey);
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction note) {
                    Log.d(TAG, "handleNotify" + note);
                    // 展现通知
                    note.doNotify();
                }
            });
            // Registration runs only after the id, key and notification callback are set.
            registerPush(context);
        } else {
            Log.w(TAG, "xin ge accessId or accessKey is empty");
        }
    }

    /**
     * 返回token给用户
     */
    public static String getToken(Context context) {
        return XGPushConfig.getToken(context);
    }


    /**
     * 注册推送服务
     *
     * @param context
     * @param callback
     */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        XGPushManager.registerPush(context, callback);
    }


    /**
     * 开启推送
     *
     * @param context
     */
    public static void registerPush(Context context) {
        // The default callback only logs the result; a success or a failure changes no state here.
        registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d(TAG, "registerPush onSuccess data:" + data + " flag:" + flag);
            }

            @Override
            public void onFail(Object data, int errorCode, String msg) {
                Log.d(TAG, "registerPush onFail data:" + data + " msg:" + msg + " errorCode:" + errorCode);
            }
        });
    }
}
