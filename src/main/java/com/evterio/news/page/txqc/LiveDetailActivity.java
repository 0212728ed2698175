/*
 * Hosts a LiveDetailFragment built from the roomId, type and docId extras, and wires the
 * fragment's title to the activity's title bar and the right-hand button to the fragment's share.
 * On re-creation the fragment already in the container is reused instead of being added again.
 */
package com.evterio.news.page.txqc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class LiveDetailActivity extends BaseActivity {
    private LiveDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activitycommon_layout);
        Intent intent = getIntent();
        // The empty-string defaults apply only when there is no intent; an absent extra still
        // yields null from getStringExtra.
        String roomId ="";
        if(intent!=null){
            roomId = getIntent().getStringExtra("roomId");

        }
        String docId="";
        if(getIntent()!=null){
            docId = getIntent().getStringExtra("docId");
        }
        Log.d("qqqqqq","docId==="+docId);
        if(getIntent()!=null){
            getIntent().getStringExtra("roomName");

        }
       String type ="";
        if(getIntent()!=null){
            type = getIntent().getStringExtra("type");

        }

        // After a restore the framework has already re-added the fragment, so looking it up by
        // container id avoids a second copy; commitAllowingStateLoss lets the add go through even
        // after state has been saved.
        if (savedInstanceState != null) {
            mFragment = (LiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (mFragment == null) {
            mFragment = LiveDetailFragment.newInstance(roomId,type,docId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();
        }
        // The callback is set right after the fragment is added or restored, so it exists
        // before the fragment reports its title.
        mFragment.setCallTitle(new LiveDetailFragment.CallTitle() {
            @Override
            public void getTitle(String title) {
               initTitle(title);
            }
        });

        showRightImageView(com.evterio.live.R.drawable.base_icon_more_black);

    }

    @Override
    protected void onClickRight(View view) {
        super.onClickRight(view);
        if(mFragment!=null){
            mFragment.doShare();
        }
    }
}
