// Stand-in for PictureSelector v2 (com.luck.picture.lib): JitPack-only, no registry serves it.
// Picking goes through the system picker (see PictureSelectionModel.forResult); obtainMultipleResult
// reads the picked files back from the result Intent: its data Uri, its ClipData Uris (multiple
// selection) and the path list extra PictureConfig.EXTRA_RESULT_SELECTION.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Results are read back from the result Intent. Paths in the EXTRA_RESULT_SELECTION list come
 * first. Then come the ClipData Uris or, only when there is no ClipData, the single data Uri. A
 * content Uri uses its _data file when that file is readable; otherwise it is copied into
 * cache/picture_selector under a timestamped name, and the Uri text is used if the copy fails.
 * Uris with other schemes, or content Uris read before any create() call, keep their text. Images
 * are sized by decoding bounds only, and other media by MediaMetadataRetriever, with 0 for
 * unreadable values. Nothing is cropped: after a crop request, the cut path is the file's own
 * path.
 */
public final class PictureSelector {
    /** 读取结果时用来解析 content Uri */
    private static Context sAppContext;
    /** 上一次打开相册时是否要求裁剪：替身不裁剪，整图即作为裁剪结果 */
    static boolean sLastEnableCrop;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        if (activity != null) {
            sAppContext = activity.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (paths != null) {
            for (String path : paths) {
                result.add(toLocalMedia(path, mimeTypeOfPath(path)));
            }
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                if (uri != null) {
                    result.add(fromUri(uri));
                }
            }
        } else if (data.getData() != null) {
            result.add(fromUri(data.getData()));
        }
        return result;
    }

    private static LocalMedia fromUri(Uri uri) {
        String type = null;
        String path;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && sAppContext != null) {
            type = sAppContext.getContentResolver().getType(uri);
            path = queryDataColumn(uri);
            if (path == null || !new File(path).canRead()) {
                path = copyToCache(uri);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            path = uri.toString();
        }
        if (type == null) {
            type = mimeTypeOfPath(path);
        }
        return toLocalMedia(path, type);
    }

    private static LocalMedia toLocalMedia(String path, String pictureType) {
        int mimeType = PictureMimeType.ofImage();
        int width = 0;
        int height = 0;
        long duration = 0;
        if (pictureType != null && pictureType.startsWith("video")) {
            mimeType = PictureMimeType.ofVideo();
        } else if (pictureType != null && pictureType.startsWith("audio")) {
            mimeType = PictureMimeType.ofAudio();
        }
        if (path != null && mimeType == PictureMimeType.ofImage()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        } else if (path != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException ignored) {
                // 读不出元数据时宽高时长为 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        LocalMedia media = new LocalMedia(path, duration, mimeType, pictureType, width, height);
        if (sLastEnableCrop) {
            media.setCutPath(path);
        }
        return media;
    }

    private static String queryDataColumn(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = sAppContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException ignored) {
            // 没有 _data 列的提供者
        }
        return null;
    }

    /** 没有可读文件路径的 content Uri 复制到缓存目录，调用方按文件路径读取。 */
    private static String copyToCache(Uri uri) {
        File dir = new File(sAppContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "media" : uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return uri.toString();
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return uri.toString();
        }
    }

    private static String mimeTypeOfPath(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        String extension = dot >= 0 ? path.substring(dot + 1).toLowerCase() : "";
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
