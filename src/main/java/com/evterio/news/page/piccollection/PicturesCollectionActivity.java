/*
 * Hosts a full-screen picture gallery for one document. launch packs the document id, the image
 * and caption lists and a company id into the Intent. onCreate hands them to a
 * PicturesCollectionFragment placed in R.id.container. Taps on the toolbar's right-hand icon go to
 * that fragment's share flow.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

import java.util.ArrayList;

public class PicturesCollectionActivity extends BaseActivity {

    private PicturesCollectionFragment mFragment;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void launch(Context context, String docId,ArrayList<String> cartoons,ArrayList<String> descs, String companyId) {
        Intent intent = new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra("DOC_ID", docId);
        intent.putStringArrayListExtra("images",cartoons);
        intent.putStringArrayListExtra("descs",descs);
        intent.putExtra("companyId",companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_common_layout);
        // After recreation the fragment manager has already put the fragment back into the
        // container, so it is looked up again instead of a second copy being added.
        if (savedInstanceState != null) {
            mFragment = (PicturesCollectionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (mFragment == null) {
        mFragment =  PicturesCollectionFragment.newInstance(getIntent().getStringExtra("DOC_ID"),
                getIntent().getStringArrayListExtra("images"),
                getIntent().getStringArrayListExtra("descs"),
                getIntent().getStringExtra("companyId"));
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container,mFragment).commitAllowingStateLoss();
        }
        showRightImageView(R.drawable.base_icon_more_black);
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared Resources to a default Configuration, including a font scale
        // of 1, before returning them, so values read through them follow that default.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        // The tapped view is passed on because doShare casts its context to an Activity.
        if(mFragment!=null){
            mFragment.doShare(v);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
