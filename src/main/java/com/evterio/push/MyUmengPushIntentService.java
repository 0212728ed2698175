/*
 * Receives Umeng push messages and shows each one as a system notification. onMessage reads the
 * JSON in the intent's "body" extra, builds a UMessage from it and passes its title and text to
 * getNotification. Empty bodies are ignored, and any parsing or posting exception is caught and
 * printed.
 */
package com.evterio.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 友盟推送消息接收类
 */
public class MyUmengPushIntentService extends UmengMessageService {

    private static final String TAG = "YouMengPushIntentService";

    public void getNotification(Context context, String title, String body) {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is whole seconds since the epoch, so posts at 1000200 ms and 1000900 ms both give
        // 1000, and the second notification replaces the first.
        int notifyId = (int)(System.currentTimeMillis() / 1000);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //从Android 8.0以后，如果要使用状态栏通知，就必须要给通知指定一个Channel，
            // 如果不指定，那么会导致通知无法展示，也不会报错。这样的好处在于，
            // 不论什么时候，当通知挂在状态栏时，用户都能根据Channel分清消息的优先级和分类。
            //指定Channel的重要程度
            NotificationChannel mChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            // The channel is created on every call, and re-creating an existing channel with the
            // same values has no effect. The builder below must name the same "channel_id" for the
            // notification to use this channel.
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
            builder = new Notification.Builder(context, "channel_id");
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)//标题内容
                    .setContentText(body)//通知内容
                    .setAutoCancel(true);//点击后自动消的
            manager.notify(notifyId, builder.build());
        } else {
            builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
            // Below JELLY_BEAN the builder is filled in but nothing is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //当前版本在 Android 4.1及以上时
                manager.notify(notifyId, builder.build());
            }
        }

    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            Intent message = new Intent(intent);
            String msg = intent.getStringExtra("body");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(msg);
            UMessage umsg = new UMessage(jsonObject);

            getNotification(context, umsg.title, umsg.text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
