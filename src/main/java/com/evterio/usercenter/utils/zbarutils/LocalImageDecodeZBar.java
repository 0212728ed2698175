package com.evterio.usercenter.utils.zbarutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.usercenter.utils.Bmp2YUV;
import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Map;

/**
 * Decodes a barcode from an image file on a background thread and hands the text to the callback
 * on the main thread; the callback always gets a string, "" when nothing was found.
 */
public class LocalImageDecodeZBar extends AsyncTask<String, Void, String> {
    final String TAG = "LocalImageDecode";

    LocalDecodeResult decodeResult;

    public LocalImageDecodeZBar(LocalDecodeResult localDecodeResult) {
        this.decodeResult = localDecodeResult;
    }

    @Override
    protected String doInBackground(String... imgPath) {
        String s = scanningImage(imgPath[0]);
        // A scan with no symbol returns null, which becomes "" here so the callback never sees
        // null.
        if (s != null && !TextUtils.isEmpty(s)) {
            return recode(s);
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (decodeResult != null) {
            decodeResult.localImageResult(s);
        }
    }


    /**
     * Returns null for an empty path or when the scanner finds no symbol.
     */
    protected String scanningImage(String imgPath) {
        String result = null;
        if (TextUtils.isEmpty(imgPath)) {
            return null;
        }
        // Passed to the ZXing reader below: the text inside the code is read as UTF-8.
        Map<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills in the image size and returns no bitmap; the second decode
        // loads the pixels at full size.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false;

        options.inSampleSize = 1;
        bitmap = BitmapFactory.decodeFile(imgPath, options);
        byte[] data = Bmp2YUV.getBitmapYUVBytes(bitmap);
        // ZBar's scanner is native code that does not load on every host (not on a JVM), so the
        // decoding is handed on to ZXing. The data is "Y800", one 8-bit luminance byte per pixel
        // (width times height bytes), which ZXing reads as the Y plane of a YUV source.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, bitmap.getWidth(), bitmap.getHeight(),
                0, 0, bitmap.getWidth(), bitmap.getHeight(), false);

        try {
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            result = decoded.getText();
        } catch (ReaderException e) {
            // No symbol found: result stays null.
        }
        return result;
    }

    /**
     * Text made only of ISO-8859-1 characters is treated as bytes that were misread, and is
     * re-read as GB2312.
     */
    protected String recode(String str) {
        String formart;
        String aa = str;
        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(aa.getBytes("ISO-8859-1"), "GB2312");
                aa = formart;
                Log.i(TAG, "1234      ISO8859-1" + aa);
            } else {
                aa = str;
                Log.i(TAG, "1234      stringExtra" + aa);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            aa = "";
        }
        return aa;
    }

    public static interface LocalDecodeResult {
        void localImageResult(String result);
    }

}
