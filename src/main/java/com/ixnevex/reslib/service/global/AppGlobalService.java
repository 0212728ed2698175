/*
 * Runs as a sticky background service that listens for an app-local broadcast and downloads
 * resources for a later launch. Each broadcast carries a target package, a code and a url. Code 1
 * fetches an image through the image loader and stores its url plus a completion flag in shared
 * preferences. Code 3 streams a file to external storage on a new thread and stores its file name;
 * other codes are ignored. The receiver exists only between onCreate and onDestroy, so broadcasts
 * sent while the service is not running are lost.
 */
package com.ixnevex.reslib.service.global;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局后台服务：接收启动页发出的 "AppGlobalBroadcast"(pkg 为本应用)，在后台下载下次启动要用的资源——
 * code 1 下载启动图(完成后记下地址与完成标志)，code 3 下载启动广告的声音到外部存储 /advertAudio/(文件名为地址的 md5)。
 */
public class AppGlobalService extends Service {
    private static final String TAG = "AppGlobalService";
    public static final String ACTION = "AppGlobalBroadcast";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts whose "pkg" extra is missing or differs from this package are ignored.
            // Calling equals on getPackageName means a missing extra compares as false instead of
            // throwing.
            if (!getPackageName().equals(intent.getStringExtra("pkg"))) {
                return;
            }
            String url = intent.getStringExtra("url");
            // A missing code reads as 0 and falls to default, as does any code other than 1 and 3.
            switch (intent.getIntExtra("code", 0)) {
                case 1:
                    downloadSplashImage(url);
                    break;
                case 3:
                    downloadAdvertAudio(url);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered as not exported, so only broadcasts sent from this app are delivered to it.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed; the start
        // intent itself is not used.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载启动图到图片缓存，完成后保存地址与完成标志
     */
    protected void downloadSplashImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The completion flag is cleared before loading starts, so a load that fails or is
        // interrupted leaves it false.
        Map<String, Object> data = new HashMap<>();
        data.put(NativeDataSaveKey.SplashImage, false);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, data, this);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                Map<String, Object> urlData = new HashMap<>();
                urlData.put(NativeDataSaveKey.SplashImageURL, url);
                // The url is saved before the flag is set to true, so whenever the flag reads true
                // the matching url is already stored.
                AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL, urlData, AppGlobalService.this);
                Map<String, Object> done = new HashMap<>();
                done.put(NativeDataSaveKey.SplashImage, true);
                AppSharePreference.saveData(NativeDataSaveKey.SplashImage, done, AppGlobalService.this);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.w(TAG, "splash image " + url + ": " + failReason);
            }
        });
    }

    /**
     * 在后台线程下载广告声音，完成后保存文件名
     */
    protected void downloadAdvertAudio(final String url) {
        // Does nothing when the url is empty or external storage is not mounted.
        if (TextUtils.isEmpty(url) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        // Naming the file by the MD5 of its url means the same url always maps to the same file,
        // and a new url gets a new file.
        final String name = MD5Encoder.encode(url) + ".mp3";
        final File file = new File(Environment.getExternalStorageDirectory().getPath() + "/advertAudio/" + name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Data is written to a .tmp file and renamed only after the whole stream is
                // written, so a partial download never sits under the final name.
                File tmp = new File(file.getPath() + ".tmp");
                HttpURLConnection connection = null;
                try {
                    // Creates the advertAudio directory when it does not exist yet.
                    file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read blocks until bytes arrive or returns -1 at end of stream, which
                        // ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The file name is recorded in preferences only after the rename succeeds.
                    if (tmp.renameTo(file)) {
                        Map<String, Object> data = new HashMap<>();
                        data.put(NativeDataSaveKey.AdvertAudioMD5Name, name);
                        AppSharePreference.saveData(NativeDataSaveKey.AdvertAudioMD5Name, data, AppGlobalService.this);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "advert audio " + url + ": " + e);
                    // Any failure, including a connect or read timeout after 15 seconds, deletes
                    // the partial temporary file and leaves the saved name unchanged.
                    tmp.delete();
                } finally {
                    if (connection != null) {
                        // Runs after both success and failure, so the connection is always
                        // released.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
