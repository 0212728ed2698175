// Stand-in for the Baidu location wrapper (com.baiduloc_androidsdklibs.utils): a vendor wrapper on
// no registry, and there is no location service here, so start() answers getLocationFailed() on the
// main thread.
package com.baiduloc_androidsdklibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaiduLocationUtils {

    public interface BaiduLocationListener {
        void getLocationSuccess(BaiduLocationModel baiduLocationModel);

        void getLocationFailed();
    }

    public static class BaiduLocationModel {
        public String address;
        public double latitude;
        public double longitude;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaiduLocationListener mListener;

    public void start(Context context, BaiduLocationListener listener) {
        mListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.getLocationFailed();
                }
            }
        });
    }

    /** 停止定位并释放监听，之后不再回调。 */
    public void dispose() {
        mListener = null;
    }
}
