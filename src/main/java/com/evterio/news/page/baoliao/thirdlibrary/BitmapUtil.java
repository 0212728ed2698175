/*
 * Helpers that turn image data into Bitmaps and write Bitmaps as PNG files under an app-named
 * folder on external storage. stringtoBitmap decodes Base64 text, getVideoFrame takes a frame from
 * a video, and saveBitmapToLocal names a file from the current time and hands the write to
 * saveBitmapToPNG. Failures print a stack trace and are reported through return values (null, an
 * empty string, false or a blank bitmap) rather than thrown.
 */
package com.evterio.news.page.baoliao.thirdlibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Base64;

import com.evterio.base.RippleApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public  class BitmapUtil {

    private static final String TAG = "BitmapUtil";
    //创建文件夹名称
    public static final String APP_LOCAL_DIR = File.separator + RippleApi.getInstance().getAppName();
    //SDcard文件夹
    public static final String PIC_FILE = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_LOCAL_DIR;
    //保存图片的文件路径
    public static final String IMAGE_SAVE_PATH = PIC_FILE + File.separator + "image";

    /**
     * Base64图片数据转Bitmap，失败返回null
     */
    public static Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            // Bad Base64 throws and is caught. Bytes that are not an image make decodeByteArray
            // return null, so both cases end in null.
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存Bitmap到本地，返回本地路径
     * @param finalBitmap
     * @return
     */
    public static String saveBitmapToLocal(Bitmap finalBitmap) {
        long time = System.currentTimeMillis();
        // The file name comes from milliseconds, for example cover_<millis>.png, so the exists
        // check below matches only a file made in the same millisecond.
        String imagePath = "cover_" + time+".png";
        File f = new File(IMAGE_SAVE_PATH +File.separator+ imagePath);
        if (f.exists()) {
            return f.getAbsolutePath();
        }else if (finalBitmap != null) {
            // A null bitmap skips this branch and falls through to the empty-string return.
            if (saveBitmapToPNG(finalBitmap, imagePath, IMAGE_SAVE_PATH)) {
                String path = IMAGE_SAVE_PATH + File.separator + imagePath;
                return path;
            } else {
                return "";
            }
        }
        return "";
    }

    // 取视频指定时间附近的关键帧，失败时返回50x50的空白图
    public static Bitmap getVideoFrame(String url,int time) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(url);
            // The time is in microseconds. OPTION_CLOSEST_SYNC returns the nearest key frame,
            // which can sit before or after the requested moment.
            bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is a new ARGB_8888 bitmap whose pixels are all zero, which makes it
            // fully transparent.
            bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * 保存截图到本地
     * @param bitmap 保存的位图
     * @param bitName 要保存到本地的文件名称
     * @param bitMapPath 要保存的位图路径
     */
    public static boolean saveBitmapToPNG(Bitmap bitmap, String bitName, String bitMapPath) {
        FileOutputStream fos = null;
        try {
            File dir = new File(bitMapPath);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the folder still does not exist, opening
                // the stream below throws FileNotFoundException and the method returns false.
                dir.mkdirs();
            }
            File file = new File(bitMapPath, bitName);
            if (file.exists()) {
                file.delete(); //如果存在就删除
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
