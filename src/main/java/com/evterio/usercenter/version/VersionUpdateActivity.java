/*
 * Hosts VersionUpdateFragment under a common titled layout and passes the download URL from the
 * launching intent's "downUrl" extra into the fragment's arguments.
 */
package com.evterio.usercenter.version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class VersionUpdateActivity extends BaseActivity {

    /**
     * Entry point for callers; downUrl may be null, which the fragment later treats as nothing to
     * download.
     */
    public static void launch(Context context,String downUrl){
        Intent intent = new Intent(context,VersionUpdateActivity.class);
        intent.putExtra("downUrl",downUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle("版本更新");

        // After recreation the fragment manager restores the existing fragment, so adding it only
        // on first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,VersionUpdateFragment.newInstance(getIntent().getStringExtra("downUrl"))).commitAllowingStateLoss();
        }
    }
}
