// Stand-in for VideoCompressor (com.vincent.videocompressor): a JitPack-era library no registry
// serves, and its MediaCodec transcoding needs a device. The stand-in copies the source file to the
// destination on a background thread and reports onStart (at once), then onProgress(100) and onSuccess
// (or onFail) on the main thread. stopdTask() cancels a running copy, which then reports nothing more.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static CompressTask sTask;

    /**
     * Returns nothing here, while the library's compressVideoMedium returns the started task so
     * its caller can cancel it.
     */
    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        CompressTask task = new CompressTask(srcPath, destPath, listener);
        synchronized (VideoCompress.class) {
            sTask = task;
        }
        task.start();
    }

    /**
     * @return true 表示有正在进行的压缩任务被中断
     */
    public static boolean stopdTask() {
        synchronized (VideoCompress.class) {
            if (sTask != null && !sTask.finished) {
                sTask.cancelled = true;
                sTask = null;
                return true;
            }
            sTask = null;
            return false;
        }
    }

    private static class CompressTask {
        final String srcPath;
        final String destPath;
        final CompressListener listener;
        volatile boolean cancelled;
        volatile boolean finished;

        CompressTask(String srcPath, String destPath, CompressListener listener) {
            this.srcPath = srcPath;
            this.destPath = destPath;
            this.listener = listener;
        }

        void start() {
            // 与库里的 AsyncTask.onPreExecute 一样，在调用线程上立即回调
            if (listener != null) {
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean ok = copy();
                    finished = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                // Progress comes once, at 100, in this stub; the library reports
                                // it repeatedly while it transcodes.
                                listener.onProgress(100);
                                listener.onSuccess();
                            } else {
                                listener.onFail();
                            }
                        }
                    });
                }
            }, "VideoCompress").start();
        }

        private boolean copy() {
            if (srcPath == null || destPath == null) {
                return false;
            }
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(srcPath);
                 OutputStream out = new FileOutputStream(destPath)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                new File(destPath).delete();
                return false;
            }
            if (cancelled) {
                new File(destPath).delete();
                return false;
            }
            return true;
        }

        private void post(final Runnable runnable) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && listener != null) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
