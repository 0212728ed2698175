// Stand-in for Umeng push (com.umeng.message): no registry serves it. Notification click handler;
// the stand-in never receives notifications, so nothing calls it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
