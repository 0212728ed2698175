/*
 * Lazily creates one shared holder of app-wide state: the Context and app name from the first init
 * call, a debug flag, a cache directory path, a CardFactory, and UI values such as font size,
 * volume, radio id, tab position and comment type. init must run before getCacheDir or
 * getBaseDefaultImg, since both read the stored context, and repeat init calls are ignored. The
 * play service and the default image drawable are only held here after other code passes them in.
 */
package com.evterio.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.FileUtils;

import java.io.File;

public class RippleApi {
    private static String TAG = RippleApi.class.getSimpleName();
    /**
     * Starts true and keeps that value until init replaces it through checkDebugConfig.
     */
    private boolean DEBUG = true;
    private static RippleApi instance = null;
    private boolean init = false;
    private Context context;
    private PlayService playService;
    private String appName;
    private String cacheDir;
    private CardFactory cardFactory;
    private int currentFontSize = TypeConsts.FONT_MIDDLE;
    private boolean isFontSizeChange;
    private int preVolume = 1;//声音在调节之前的大小
    private String radioId;
    /**
     * Built when the instance is created, from the external storage root, the DCIM folder and a
     * Camera subfolder, ending with a slash.
     */
    private String SystemDCIM = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera/";
    private int tabPosition;
    private String commentType;//评论类型
    private Drawable baseDefaultImg;

    private RippleApi() {
    }

    public static RippleApi getInstance() {
        if (instance == null) {
            instance = new RippleApi();
        }
        return instance;
    }

    public void init(Context context, String appName) {
        if (!this.init) {
            this.context = context;
            this.appName = appName;
            // Runs after context and appName are set because it builds its path from both.
            checkDebugConfig();
            this.init = true;
        }
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }


    /**
     * Computed on first call and then cached; if the external app directory yields an empty or
     * null path, the internal cache directory of the context is used instead.
     */
    public String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getExternalContentDirectory(context, appName, "cache");
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    public CardFactory getCardFactory() {
        // Off the main thread this only logs; the factory is still created and returned.
        checkUIThread();
        if (cardFactory == null) {
            cardFactory = new CardFactory();
        }
        return cardFactory;
    }

    private void checkUIThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DP.d(TAG, "getServiceManager not in main thread");
        }
    }

    private void checkDebugConfig() {
        // The debug flag ends up true only when a DEBUG_FILE marker exists under the app's Ripple
        // directory.
        String file = FileUtils.getExternalContentDirectory(context, appName, "Ripple") + "DEBUG_FILE";
        DEBUG = FileUtils.exists(file);
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public String getSystemDCIM() {
        return SystemDCIM;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentType() {
        return commentType;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
        // Every call marks a change, even when the size is the same as before, and the mark stays
        // set until setFontSizeChange(false) is called.
        isFontSizeChange = true;
    }

    public boolean isFontSizeChange() {
        return isFontSizeChange;
    }

    public void setFontSizeChange(boolean fontSizeChange) {
        isFontSizeChange = fontSizeChange;
    }

    public int getPreVolume() {
        return preVolume;
    }

    public void setPreVolume(int preVolume) {
        this.preVolume = preVolume;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public void saveBaseDefaultImgDrawable(Drawable baseDefaultImg) {
        this.baseDefaultImg = baseDefaultImg;
    }

    public Drawable getBaseDefaultImg() {
        // Until a drawable is saved, each call returns the bundled default_img and, when
        // IMG_LOAD_DEFAULT is stored, also hands that value to ImageBinder.
        if (baseDefaultImg == null) {
            String defaultImg = SpManager.getInstance().get("IMG_LOAD_DEFAULT");
            if (defaultImg != null) {
                ImageBinder.loadGetDrawable(context, defaultImg);
            }
            return ContextCompat.getDrawable(context, R.drawable.default_img);
        }
        return baseDefaultImg;
    }

}
