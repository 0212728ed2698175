/*
 * Static helper that shows, updates and removes one playback notification for PlayService. init
 * must run first: it keeps the application context and the NotificationManager, and on Android 8.0
 * and later it creates the low-importance channel that every notification here uses. show rebuilds
 * the notification on each call under one fixed id, so a later call replaces the earlier one and
 * cancel removes it.
 */
package com.evterio.base.musicplay;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 音频播放的通知栏提示
 * <p>PlayService 创建时 init，播放 / 暂停时更新，停止时 cancel；
 * 点击通知回到应用。
 */
public class Notifier {

    /**
     * Every notification here uses this one id, so the play and pause versions replace each other
     * instead of stacking up.
     */
    private static final int NOTIFICATION_ID = 0x111;
    private static final String CHANNEL_ID = "music_play";
    private static final String CHANNEL_NAME = "音频播放";

    private static Context sContext;
    private static NotificationManager sNotificationManager;

    public static void init(PlayService playService) {
        sContext = playService.getApplicationContext();
        sNotificationManager = (NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sNotificationManager != null) {
            // IMPORTANCE_LOW posts without sound; creating a channel whose id already exists on a
            // later init does not duplicate it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            sNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 正在播放
     */
    public static void showPlay(Music music) {
        show(music, true);
    }

    /**
     * 已暂停
     */
    public static void showPause(Music music) {
        show(music, false);
    }

    /**
     * 去掉播放通知
     */
    public static void cancel() {
        if (sNotificationManager != null) {
            sNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private static void show(Music music, boolean isPlaying) {
        // Does nothing before init has run or when there is no music.
        if (sNotificationManager == null || music == null) {
            return;
        }
        // setOngoing(isPlaying) keeps the notification from being swiped away while audio plays
        // but lets it be dismissed once paused, and setOnlyAlertOnce keeps repeated updates from
        // alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(sContext, CHANNEL_ID)
                .setSmallIcon(isPlaying ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(music.getTitle())
                .setContentText(isPlaying ? "正在播放" : "已暂停")
                .setOngoing(isPlaying)
                .setOnlyAlertOnce(true);
        // A tap launches the app's launcher activity; when the package has no launch intent, the
        // notification has no tap action.
        Intent launchIntent = sContext.getPackageManager().getLaunchIntentForPackage(sContext.getPackageName());
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists only from API 23, and newer Android versions require
                // PendingIntents to declare their mutability.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(sContext, 0, launchIntent, flags));
        }
        sNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
