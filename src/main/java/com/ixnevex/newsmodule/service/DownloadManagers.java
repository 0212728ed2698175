/*
 * Downloads queued episodes one at a time on a single background thread. addQueues records each
 * new item as waiting and calls startNext, which hands the head of queues to the executor. When a
 * download ends, its task removes the item, clears running and calls startNext again, so the queue
 * drains itself. queues and running are guarded by the service's monitor, destroyed stops the
 * work, and every event reaches the listener on the main thread through notifyProcess.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.newsmodule.drama.DramaVideoHelper;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 剧集缓存服务：队列中的剧集逐个下载。每一项先请求 api/content/drama-info（article_id = 下载项的 url，
 * catalog_id = tagId）取所选码率（rate）的视频地址，再下载到应用的外部文件目录 drama/<id>.mp4。
 * 状态写入 DownloadDB："waiting" → "downloading" → "downloadcomplete"（失败为 "failed"）。
 * 启动时把上次未完成的项重新排队。进度通过 OnDownloadProcessListener 回调（主线程）。
 */
public class DownloadManagers extends Service {

    static final String TAG = DownloadManagers.class.getSimpleName();

    protected final DownLoadServiceBinder binder = new DownLoadServiceBinder();
    /**
     * Holds items that are waiting or in progress; while running is true the head is the one being
     * downloaded, and it is removed only after download returns.
     */
    protected final ArrayList<DownLoad> queues = new ArrayList<DownLoad>();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ExecutorService executor;
    protected DownloadDB downloadDB;
    protected OnDownloadProcessListener onDownloadProcessListener;
    /**
     * running stays true from the moment startNext submits a task until that task finishes, so at
     * most one download is in flight; volatile lets the copy loop see destroyed without taking the
     * lock.
     */
    protected volatile boolean running = false;
    protected volatile boolean destroyed = false;

    public class DownLoadServiceBinder extends Binder {
        public DownloadManagers getService() {
            return DownloadManagers.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadDB = new DownloadDB(this);
        executor = Executors.newSingleThreadExecutor();
        ArrayList<DownLoad> unfinished = new ArrayList<DownLoad>();
        // Rows still marked downloading come first, so an interrupted item resumes before the
        // waiting ones; it restarts from the first byte because download opens the target file
        // afresh.
        unfinished.addAll(downloadDB.getDownLoadData(DownloadDB.STATE_DOWNLOADING));
        unfinished.addAll(downloadDB.getDownLoadData(DownloadDB.STATE_WAITING));
        if (!unfinished.isEmpty()) {
            addQueues(unfinished);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it;
        // pending rows are picked up again by onCreate the next time the service is started.
        return START_NOT_STICKY;
    }

    public void setOnDownloadProcessListener(OnDownloadProcessListener listener) {
        this.onDownloadProcessListener = listener;
    }

    /**
     * 加入下载队列（已在队列中的不重复加入）。
     */
    public synchronized void addQueues(ArrayList<DownLoad> downLoads) {
        if (downLoads == null) {
            return;
        }
        // Duplicates are judged by id against the in-memory queue only; an accepted item is reset
        // to waiting and fully rewritten in DownloadDB, replacing any earlier row with that id,
        // such as a failed one.
        for (DownLoad downLoad : downLoads) {
            boolean exists = false;
            for (DownLoad queued : queues) {
                if (queued.getId().equals(downLoad.getId())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            downLoad.setState(DownloadDB.STATE_WAITING);
            downloadDB.save(downLoad);
            queues.add(downLoad);
        }
        startNext();
    }

    /**
     * 还未完成（等待中、下载中）的项。
     */
    public synchronized ArrayList<DownLoad> getQueues() {
        return new ArrayList<DownLoad>(queues);
    }

    /**
     * Takes the head without removing it; the task removes it afterwards, so getQueues still
     * reports the active item and addQueues still treats its id as queued.
     */
    protected synchronized void startNext() {
        if (running || destroyed || queues.isEmpty()) {
            return;
        }
        running = true;
        final DownLoad downLoad = queues.get(0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(downLoad);
                synchronized (DownloadManagers.this) {
                    queues.remove(downLoad);
                    running = false;
                }
                // The final event reports speed 0, with progress 100 on success and otherwise the
                // last percent reached, for example 42 with failed.
                notifyProcess(downLoad.getId(), 0, ok ? 100 : downLoad.getProgress(), ok ? DownloadDB.STATE_COMPLETE : DownloadDB.STATE_FAILED);
                // Runs outside the lock after running is cleared, so the next head gets submitted;
                // after onDestroy the destroyed check ends the chain.
                startNext();
            }
        });
    }

    /**
     * Returns true only when the whole body was written; every failure path records failed in
     * DownloadDB, while an exit through destroyed leaves the row as downloading for the next
     * onCreate to re-queue.
     */
    protected boolean download(DownLoad downLoad) {
        downLoad.setState(DownloadDB.STATE_DOWNLOADING);
        downloadDB.updateState(downLoad.getId(), DownloadDB.STATE_DOWNLOADING, downLoad.getProgress(), null);
        notifyProcess(downLoad.getId(), 0, downLoad.getProgress(), DownloadDB.STATE_DOWNLOADING);
        HttpURLConnection connection = null;
        try {
            String videoUrl = resolveVideoUrl(downLoad);
            if (TextUtils.isEmpty(videoUrl)) {
                downloadDB.updateState(downLoad.getId(), DownloadDB.STATE_FAILED, downLoad.getProgress(), null);
                return false;
            }
            File dir = getExternalFilesDir("drama");
            if (dir == null) {
                dir = new File(getFilesDir(), "drama");
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File target = new File(dir, downLoad.getId() + ".mp4");
            connection = (HttpURLConnection) new URL(videoUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // This is -1 when the server sends no length; percent then stays 0 for the whole
            // transfer.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                long start = System.currentTimeMillis();
                long lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (destroyed) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Percent is an integer: total 2,000,000 and done 30,000 give 3,000,000 /
                    // 2,000,000 = 1. Reporting only on a change caps events at about 101; with an
                    // unknown length only the first chunk reports, moving lastPercent from -1 to
                    // 0.
                    long percent = total > 0 ? done * 100 / total : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Speed is bytes per second averaged since the start: 1,048,576 bytes
                        // after 2,000 ms gives 524,288. The 1 ms floor avoids dividing by zero on
                        // a very fast first read.
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        downLoad.setProgress(percent);
                        notifyProcess(downLoad.getId(), done * 1000 / elapsed, percent, DownloadDB.STATE_DOWNLOADING);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            downLoad.setProgress(100);
            downLoad.setPath(target.getAbsolutePath());
            downLoad.setState(DownloadDB.STATE_COMPLETE);
            downloadDB.updateState(downLoad.getId(), DownloadDB.STATE_COMPLETE, 100, target.getAbsolutePath());
            return true;
        } catch (Exception e) {
            Log.w(TAG, "download failed " + downLoad.getId() + ": " + e.getMessage());
            downLoad.setState(DownloadDB.STATE_FAILED);
            downloadDB.updateState(downLoad.getId(), DownloadDB.STATE_FAILED, downLoad.getProgress(), null);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 取下载项所选码率的视频地址。
     */
    protected String resolveVideoUrl(DownLoad downLoad) throws Exception {
        // Both query values are URL-encoded, and a null url or tagId is sent as an empty value
        // rather than the text null.
        String url = DataInvokeUtil.ServerURL + "api/content/drama-info?article_id="
                + URLEncoder.encode(downLoad.getUrl() == null ? "" : downLoad.getUrl(), "UTF-8")
                + "&catalog_id=" + URLEncoder.encode(downLoad.getTagId() == null ? "" : downLoad.getTagId(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            DramaVideoHelper helper = new DramaVideoHelper();
            helper.readFromJson(new JSONObject(bytes.toString("UTF-8")));
            int rate = 0;
            try {
                rate = Integer.parseInt(downLoad.getRate());
            } catch (Exception e) {
            }
            // A rate that is missing or not a number falls back to 0; a reply whose state is false
            // yields null, which download records as failed.
            return helper.state ? helper.getUrl(rate) : null;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The listener field is read when the posted runnable runs, not when it is posted, so events
     * still queued after onDestroy clears it are dropped.
     */
    protected void notifyProcess(final String id, final long speed, final long progress, final String state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadProcessListener != null) {
                    onDownloadProcessListener.onProcess(id, speed, progress, state);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Set before shutdownNow, so the copy loop exits at its next chunk even if the interrupt
        // does not break a blocking read; a task not yet started is discarded.
        destroyed = true;
        if (executor != null) {
            executor.shutdownNow();
        }
        onDownloadProcessListener = null;
        super.onDestroy();
    }
}
