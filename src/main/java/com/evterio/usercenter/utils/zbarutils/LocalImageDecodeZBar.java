/*
 * Decodes a barcode from an image file on a background thread and hands the text to a callback on
 * the main thread. doInBackground runs scanningImage, which loads the file as a bitmap, converts
 * it with Bmp2YUV and scans it with ZBar. Any non-empty text then goes through recode, and
 * onPostExecute delivers the result, which is an empty string when nothing was found.
 */
package com.evterio.usercenter.utils.zbarutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.usercenter.utils.Bmp2YUV;
import com.google.zxing.DecodeHintType;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;
import com.yanzhenjie.zbar.SymbolSet;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Map;

public class LocalImageDecodeZBar extends AsyncTask<String, Void, String> {
    final String TAG = "LocalImageDecode";

    /**
     * Receiver of the final text; it may be null, in which case the result is dropped.
     */
    LocalDecodeResult decodeResult;

    public LocalImageDecodeZBar(LocalDecodeResult localDecodeResult) {
        this.decodeResult = localDecodeResult;
    }

    @Override
    protected String doInBackground(String... imgPath) {
        // Only the first path is used, so the task must be executed with at least one argument.
        String s = scanningImage(imgPath[0]);
        if (s != null && !TextUtils.isEmpty(s)) {
            return recode(s);
        }
        // A missing path, an unreadable image and an image with no symbol all end here as an empty
        // string rather than null.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (decodeResult != null) {
            decodeResult.localImageResult(s);
        }
    }


    protected String scanningImage(String imgPath) {
        String result = null;
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;

        // Full-resolution decode: a sample size of 1 keeps every pixel, so a 4000x3000 photo is
        // scanned at 4000x3000.
        options.inSampleSize = 1;
        bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return null;
        }
        byte[] data = Bmp2YUV.getBitmapYUVBytes(bitmap);
        // ZBar reads the bytes as a Y800 frame, one 8-bit luminance byte per pixel, width times
        // height bytes in total.
        Image source = new Image(bitmap.getWidth(), bitmap.getHeight(), "Y800");
        source.setData(data);

        ImageScanner reader = new ImageScanner();

        // scanImage returns the number of symbols found; zero leaves result null.
        if (reader.scanImage(source) != 0) {
            SymbolSet symbols = reader.getResults();
            // Each symbol overwrites result, so when the image holds several codes the last one
            // iterated wins.
            for (Symbol symbol : symbols) {
                result = symbol.getData();
            }
        }
        return result;
    }

    protected String recode(String str) {
        String result = str;
        try {
            // Text that fits ISO-8859-1 is taken to hold GB2312 bytes and is re-read as GB2312;
            // plain ASCII such as "abc" comes out unchanged, since GB2312 keeps ASCII bytes as
            // they are.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                result = new String(result.getBytes("ISO-8859-1"), "GB2312");
                Log.i(TAG, "1234      ISO8859-1" + result);
            } else {
                result = str;
                Log.i(TAG, "1234      stringExtra" + result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static interface LocalDecodeResult {
        void localImageResult(String result);
    }

}
