/*
 * Sends one byte range of a local file as an OkHttp request body, so a large file can be uploaded
 * in pieces. writeTo opens the file by path and skips to offset. It then copies bytes into the
 * sink in segments of at most SEGMENT_SIZE until byteCount - offset bytes are written or the file
 * ends, flushing and reporting progress after each segment.
 */
package com.evterio.base.http.retrofit.requestbody;

import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;

import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 自定义RequestBody
 */

public class CustomRequestBody extends RequestBody {
    /**
     * Upper bound on the bytes requested per read, which also sets how often progress is reported.
     */
    public static final int SEGMENT_SIZE = 2048;
    final MediaType contentType;
    final int offset;
    /**
     * Used as the exclusive end position within the file, not as a length: the body covers the
     * bytes from offset up to byteCount.
     */
    final long byteCount;
    final String file;
    //已上传的字节
    long total = 0;
    private ProgressCallback listener;

    public CustomRequestBody(String file, MediaType contentType, int offset, long byteCount, ProgressCallback listener) {
        this.contentType = contentType;
        this.offset = offset;
        this.byteCount = byteCount;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // Example: offset 1000 and byteCount 5000 declare a length of 4000 bytes.
        return byteCount - offset;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            is.skip(offset);
            source = Okio.source(is);
            long read;
            // total is a field, so it is reset here for each writeTo on the same instance.
            // total counts bytes after the skip and is compared against the declared length.
            total = 0;
            while (total < byteCount - offset) {
                // Requests the smaller of one segment and what remains, so 4000 bytes are
                // requested as 2048 and then at most 1952, and no read goes past byteCount.
                read = source.read(sink.buffer(), Math.min(SEGMENT_SIZE, byteCount - offset - total));
                if (read == -1) {
                    break;
                }
                total += read;
                sink.flush();
                // Progress is the absolute file position reached, measured against byteCount; with
                // offset 1000 it climbs from above 1000 up to 5000, not from 0.
                if (listener != null) {
                    //写入数据结果回调
                    listener.transferred(offset + total, byteCount);
                }
            }
        } finally {
            // The stream and the Okio source wrapping it are both closed here, even when reading
            // throws.
            if (is != null) {
                is.close();
            }
            Util.closeQuietly(source);
        }
    }

}
