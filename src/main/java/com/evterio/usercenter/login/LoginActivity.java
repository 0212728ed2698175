/*
 * Hosts two login forms as fragments in R.id.content, one for SMS codes and one for passwords, and
 * the title bar's right text switches between them. The launch intent picks the mode, and the
 * saved-instance bundle keeps it across recreation. Fragments that the FragmentManager restores
 * are bound again, not added twice. Only one form is visible at a time: each switch hides both,
 * then adds the wanted fragment on first use or shows it later. Pressing back posts an EventBus
 * event that depends on which mode the user left.
 */
package com.evterio.usercenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.UserInfoCallBackEvent;
import com.evterio.usercenter.login.fragment.LoginPwdFragment;
import com.evterio.usercenter.login.fragment.LoginSmsNewFragment;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    /**
     * This initializer is always overwritten in onCreate by the intent extra, which defaults to
     * false, so a launch without the extra opens the password form.
     */
    private boolean isSmsLogin = true;
    public static final String LOGIN_IS_SMS = "login_type_is_sms";
    private LoginSmsNewFragment loginSmsNewFragment;
    private LoginPwdFragment loginPwdFragment;
    /**
     * Holds the label of the mode not currently shown, so the right text offers the switch: SMS
     * mode shows the password-login label and the other way round.
     */
    private String rightTopText = "密码登录";
    private FragmentManager fragmentManager;
    /**
     * Used only in onCreate; onClickRight begins its own local transaction.
     */
    private FragmentTransaction transaction;

    public static void launch(Context context, boolean sms) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_IS_SMS, sms);
        // If an instance already exists in the task, CLEAR_TOP removes the activities above it, so
        // a second login screen is not stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_login_layout);
        isSmsLogin = getIntent().getBooleanExtra(LOGIN_IS_SMS, false);
        if (savedInstanceState != null) {
            // The saved value overrides the intent, so a user who switched modes before a
            // configuration change comes back to the mode they chose.
            isSmsLogin = savedInstanceState.getBoolean(LOGIN_IS_SMS, isSmsLogin);
        }
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-added the fragments committed
        // earlier. Binding them here lets the null checks below skip adding a second copy to the
        // same container.
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof LoginSmsNewFragment) {
                loginSmsNewFragment = (LoginSmsNewFragment) f;
            } else if (f instanceof LoginPwdFragment) {
                loginPwdFragment = (LoginPwdFragment) f;
            }
        }
        transaction = fragmentManager.beginTransaction();
        // Both fragments may have been restored, and both would be visible unless hidden before
        // one is shown.
        hideFragments(transaction);
        if(isSmsLogin){
            rightTopText = "密码登录";
            if(loginSmsNewFragment == null){
                loginSmsNewFragment = LoginSmsNewFragment.newInstance();
                transaction.add(R.id.content, loginSmsNewFragment);
            }else{
                transaction.show(loginSmsNewFragment);
            }
        }else{
            rightTopText = "短信登录";
            if(loginPwdFragment == null){
                loginPwdFragment = LoginPwdFragment.newInstance();
                transaction.add(R.id.content, loginPwdFragment);
            }else{
                transaction.show(loginPwdFragment);
            }
        }
        transaction.commit();

        showRightTextView(0, rightTopText, 0);
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        Log.d("qqqqq", "=====");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // The mode is flipped before the branch below, so that branch shows the newly chosen form.
        // For example, from SMS it hides the SMS fragment and adds or shows the password fragment.
        if(isSmsLogin){
            isSmsLogin = false;
            rightTopText = "短信登录";
        }else{
            isSmsLogin = true;
            rightTopText = "密码登录";
        }
        showRightTextView(0, rightTopText, 0);
        if(isSmsLogin){
            if(loginSmsNewFragment == null){
                loginSmsNewFragment = LoginSmsNewFragment.newInstance();
                transaction.add(R.id.content, loginSmsNewFragment);
            }else{
                transaction.show(loginSmsNewFragment);
            }
        }else{
            if(loginPwdFragment == null){
                loginPwdFragment = LoginPwdFragment.newInstance();
                transaction.add(R.id.content, loginPwdFragment);

            }else{
                transaction.show(loginPwdFragment);

            }
        }
        transaction.commit();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, where it takes priority over the intent extra.
        outState.putBoolean(LOGIN_IS_SMS, isSmsLogin);
    }

    /**
     * The null checks are needed because a fragment is only created the first time its mode is
     * shown.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (loginSmsNewFragment != null) {
            transaction.hide(loginSmsNewFragment);
        }
        if (null != loginPwdFragment) {
            transaction.hide(loginPwdFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the fragment of the current mode is checked. In password mode, if that fragment's
        // isClickLogin is false, an event with cleanUser is posted. In SMS mode the same check
        // posts an event with changePhone. Back navigation continues in every case.
        if (loginPwdFragment != null && !loginPwdFragment.isClickLogin && !isSmsLogin) {
            UserInfoCallBackEvent event = new UserInfoCallBackEvent();
            event.setCleanUser(true);
            EventBus.getDefault().post(event);
        } else if (loginSmsNewFragment != null && !loginSmsNewFragment.isClickLogin && isSmsLogin) {
            UserInfoCallBackEvent event = new UserInfoCallBackEvent();
            event.setChangePhone(true);
            EventBus.getDefault().post(event);
        }

        super.onBackPressed();
    }

}
