/*
 * Hosts UserInfoFragment beneath a 保存 button in the title bar. The activity links the two: tapping
 * the button asks the fragment to submit any pending edits, and every activity result is forwarded
 * to the fragment. This is needed because the fragment starts its editors and its image picker
 * with the activity as the caller.
 */
package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class UserInfoActivity extends BaseActivity {
    private UserInfoFragment userInfoFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_userinfo_layout);

        userInfoFragment = UserInfoFragment.newInstance();

        // The fragment is added only on first creation. After recreation the field takes the
        // restored fragment, which is the one shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, userInfoFragment)
                    .commit();
        } else {
            userInfoFragment = (UserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
        initTitle("个人资料");
        showRightTextView(0, "保存", R.color.maincolor);

    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        if (userInfoFragment != null) {
            userInfoFragment.checkModify();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests the fragment started through getActivity() arrive here rather than
        // in the fragment, so they are passed on with their codes unchanged.
        userInfoFragment.onResult(requestCode, resultCode, data);
    }
}
