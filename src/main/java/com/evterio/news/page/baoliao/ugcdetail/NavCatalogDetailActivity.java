/*
 * Opens a screen for one post category. launch passes a UgcTypeInfo as an extra, and onCreate
 * titles the screen with its name and places a BaoLiaoNavListFragment for it in the container.
 */
package com.evterio.news.page.baoliao.ugcdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.evterio.news.page.baoliao.list.BaoLiaoNavListFragment;

public class NavCatalogDetailActivity extends BaseActivity {

    private final static String LABEL_DETAIL = "LABEL_DETAIL";

    public static void launch(Context context, UgcTypeInfo data) {
        Intent intent = new Intent(context, NavCatalogDetailActivity.class);
        intent.putExtra(LABEL_DETAIL, data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        UgcTypeInfo data = getIntent().getParcelableExtra(LABEL_DETAIL);
        // Without the extra the screen stays blank, with no title and no list.
        if (data != null) {
            initTitle(data.getName());
            // Adding the fragment only on first creation avoids a second copy after recreation,
            // when the fragment manager restores the old one.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, BaoLiaoNavListFragment.newInstance("UGC_TYPE", "", data))
                        .commitAllowingStateLoss();
            }
        }
    }
}
