/*
 * Asks the Android media scanner to index a single file. The constructor connects at once, the
 * connected callback scans the stored file, and the completion callback notifies the optional
 * listener and then disconnects. A listener set after the scan finishes is never called.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private File mFile;
    private ScannerCompleteListener listener;

    public void setListener(ScannerCompleteListener listener) {
        this.listener = listener;
    }
    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {

        // A null MIME type lets the scanner infer the type from the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (listener != null) {
            listener.onComplete(path, uri);
        }
        // The connection is closed after the first completed scan, so each instance scans only one
        // file.
        mMs.disconnect();
        Log.i("TAG", "Finished scanning " + path);

    }

    public void disConnect() {
        mMs.disconnect();
    }


    public interface ScannerCompleteListener {
        void onComplete(String path, Uri uri);
    }
}
