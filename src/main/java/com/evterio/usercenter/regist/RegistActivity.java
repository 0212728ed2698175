/*
 * Starts RegistFragment in one of two modes read from the TYPE extra. The same value chooses the
 * title and is passed to RegistFragment.newInstance.
 */
package com.evterio.usercenter.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 注册 / 找回密码（旧流程），页面内容是 RegistFragment
 */
public class RegistActivity extends BaseActivity {

    private static final String TYPE = "TYPE";

    /**
     * @param type RegistFragment.REGISTTYPE 或 RegistFragment.FINDPASSWORDTYPE
     */
    public static void launch(Activity activity, String type) {
        Intent intent = new Intent(activity, RegistActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        String type = getIntent().getStringExtra(TYPE);
        // A launch without the extra falls back to the registration mode.
        if (type == null) {
            type = RegistFragment.REGISTTYPE;
        }
        // Any value other than FINDPASSWORDTYPE, including an unknown one, gets the registration
        // title but is still passed to the fragment unchanged.
        initTitle(RegistFragment.FINDPASSWORDTYPE.equals(type) ? "找回密码" : "注册");
        // The fragment is added only on first creation, so a recreated activity keeps the restored
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, RegistFragment.newInstance(type))
                    .commit();
        }
    }
}
