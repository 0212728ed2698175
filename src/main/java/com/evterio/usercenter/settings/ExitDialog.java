/*
 * Shows the confirmation dialog for signing out and, on confirm, runs the whole sign-out sequence
 * in a fixed order. The caller passes a context and an optional ExitCallBack. Every global effect
 * (refresh flag, analytics, server logout, local user data, push alias, LogoutEvent) happens
 * inside the confirm handler. The callback comes last, after all of them.
 */
package com.evterio.usercenter.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.news.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出登录的确认框
 * <p>确定后：首页标记刷新、统计登出、服务端清 token、清掉本地用户、推送别名改回默认，
 * 再广播 LogoutEvent(true)，最后回调调用方刷新界面。
 */
public class ExitDialog {

    public interface ExitCallBack {
        /**
         * 已退出登录
         */
        void exitSuccess();
    }

    public static void showExitDialog(final Context context, final ExitCallBack callBack) {
        // A null context shows nothing, and the callback is never called.
        if (context == null) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage("确定要退出当前账号吗?");
        // The left button is the confirming action and the right one cancels, so both listeners
        // below must keep this pairing.
        dialog.setLeftButtonText("确定");
        dialog.setRightButtonText("取消");
        dialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is closed even if a later step throws.
                dialog.dismiss();
                FocusChangeApi.getInstance().setRefreshItem(true);
                UMengAnalyticsApi.onProfileSignOff();
                // 先让服务端清掉 token（请求里带着当前 token），再清本地
                IService.getService(IUserData.class).loginOut();
                UserInfoManager.clearUserInfo();
                // setAlias gets the Activity only when the context is one; from any other context
                // it receives null.
                IService.getService(IPush.class).setAlias(context instanceof Activity ? (Activity) context : null, "spring_jpush");
                // Posted after the local user data is cleared, so subscribers that read user info
                // see the signed-out state.
                EventBus.getDefault().post(new LogoutEvent(true));
                // The callback is optional and runs only after every step above has finished.
                if (callBack != null) {
                    callBack.exitSuccess();
                }
            }
        });
        dialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
