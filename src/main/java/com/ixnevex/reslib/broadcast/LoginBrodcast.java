/*
 * Receives sign-in and sign-out broadcasts and forwards them to the userInfoChanged callback; it
 * also sends the sign-in broadcast itself. On sign-in the callback gets user info read back
 * through UserInfo.getUserInfo, not the string extra carried in the intent. On sign-out it gets
 * the raw intent.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.interfaces.IUserInfo;

/**
 * 登录状态广播：登录成功后发出 "SignIn"(附用户信息)，退出登录时 UserInfo.loginOut 发出 "SignOut"；
 * 收到后转给 userInfoChanged。
 */
public class LoginBrodcast extends BroadcastReceiver {

    public static final String ACTION_SIGN_IN = "SignIn";
    public static final String ACTION_SIGN_OUT = "SignOut";

    /**
     * 登录状态变化的接收方
     */
    public interface UserInfoChanged {
        void userSignIn(IUserInfo userInfo);

        void userSignOut(Intent intent);
    }

    public UserInfoChanged userInfoChanged;

    /**
     * 发出登录成功的广播(只发给本应用)
     */
    public static void sendLoginStatusBorad(IUserInfo userInfo, Context context) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        // Setting the package limits delivery of this broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("userInfo", String.valueOf(userInfo));
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before userInfoChanged is assigned are dropped, so set it before
        // registering the receiver.
        if (userInfoChanged == null || intent == null) {
            return;
        }
        if (ACTION_SIGN_IN.equals(intent.getAction())) {
            userInfoChanged.userSignIn(UserInfo.getUserInfo(context));
        } else if (ACTION_SIGN_OUT.equals(intent.getAction())) {
            userInfoChanged.userSignOut(intent);
        }
    }
}
