/*
 * Hosts the settings screen: a plain activity with a title whose content is a single
 * SettingNewFragment placed in R.id.container.
 */
package com.evterio.usercenter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 设置，页面内容是 SettingNewFragment
 */
public class SettingsActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        // Starting an activity from a non-Activity context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK; from an Activity the flag is left off.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle("设置");
        // On recreation the FragmentManager restores the earlier fragment itself, so adding only
        // when there is no saved state avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SettingNewFragment())
                    .commit();
        }
    }
}
