/*
 * Hosts ModifyUserInfoFragment, which is built from the type and prevalue passed in the Intent
 * extras. The launchers start this activity either normally or for a result.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class ModifyUserInfoActivity extends BaseActivity {
    public static final String TYPE = "type";
    public static final String PREVALUE = "PREVALUE";

    /**
     * The result comes back to the caller's onActivityResult under the requestCode given here.
     */
    public static void launchForResult(Activity activity, String type, String prevalue, int requestCode) {
        Intent mIntent = new Intent(activity, ModifyUserInfoActivity.class);
        mIntent.putExtra(TYPE, type);
        mIntent.putExtra(PREVALUE, prevalue);
        activity.startActivityForResult(mIntent, requestCode);
    }

    public static void launch(Context context, String type, String prevalue) {
        Intent mIntent = new Intent(context, ModifyUserInfoActivity.class);
        mIntent.putExtra(TYPE, type);
        mIntent.putExtra(PREVALUE, prevalue);
        context.startActivity(mIntent);
    }

    /**
     * Returning false hides the base activity's title bar.
     */
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_modify_layout);
        // The fragment is added only on first creation; on recreation the fragment manager
        // restores the existing one, so no second copy is stacked in R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ModifyUserInfoFragment.newInstance(getIntent().getStringExtra(TYPE),
                    getIntent().getStringExtra(PREVALUE))).commit();
        }
    }
}
