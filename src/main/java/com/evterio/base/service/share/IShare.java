/*
 * Contract for a share panel: share shows the content of a ShareInfo from an Activity, while
 * listeners for copy, report, jubao, delete, text display and the share lifecycle are attached
 * separately. Copy, delete and share listeners each have a matching remove method; the others do
 * not. Results from QQ and WeChat come back through onActivityResult, which the receiving activity
 * has to forward.
 */
package com.evterio.base.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public interface IShare {


    interface IActionListener {

        void copy();

    }

    interface IJuBaoListener {
        void jubao();
    }

    interface IDeleteListener {
        void onDelete();
    }

    interface IReportListener {
        void report();
    }


    /**
     * start fires with the chosen platform and onSuccess repeats it with the ShareInfo, while
     * onCancel and onError carry no details.
     */
    interface IShareListener {

        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo shareInfo);

        void onCancel();

        void onError();
    }

    void addActionListener(IActionListener actionListener);

    void removeActionListener();

    void addJuBaoListener(IJuBaoListener iJubaoListener);

    void addDeleteListener(IDeleteListener iDeleteListener);

    void removeDeleteListener();

    void addReportListener(IReportListener iReportListener);

    void onTextChangeShow(OnTextChangeListener onTextChangeListener);

    interface OnTextChangeListener {
        void onShow(View view);
    }

    void addShareListener(IShareListener iShareListener);

    void removeShareListener();

    /**
     * QQ和微信回调
     * 分享回调必须在回调的activity接收
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void setOnlyOneLine();

    void share(Activity activity, ShareInfo shareInfo);

    /**
     * Share targets; StatisticsInfo.getShareChannel gives channel codes for all but POSTER and
     * NONE.
     */
    public enum Platform {
        WECHAT, WECHAT_CIRCLE, QQ, QZONE, SINA, COPY, DELETE, POSTER,NONE;

        /**
         * Delegates to Enum.toString, so the result is the constant's name, e.g. WECHAT_CIRCLE.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

}
