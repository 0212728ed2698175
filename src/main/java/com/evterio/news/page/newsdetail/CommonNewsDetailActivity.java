/*
 * Hosts a news detail fragment built from the document id and type in the intent extras, and wires
 * the title bar to it. When the activity is recreated, it reuses the fragment already in the
 * container instead of adding a second one. The fragment's title callback sets the bar title, the
 * right image triggers sharing, and the second right view starts voice reading. That view's icon
 * follows the shared VoliceSingle player through a callback, which is cleared in onDestroy.
 */
package com.evterio.news.page.newsdetail;

import android.os.Bundle;
import android.view.View;

import com.evterio.base.VoliceSingle;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CommonNewsDetailActivity extends BaseActivity {
    private CommonNewsDetailFragment commonNewsDetailFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_common_layout);
        String docId = getIntent().getStringExtra("DOC_ID");
        // Only after a state restore can the fragment manager already hold the fragment; looking
        // it up first avoids stacking a duplicate over the restored one.
        if (savedInstanceState != null) {
            commonNewsDetailFragment = (CommonNewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (commonNewsDetailFragment == null) {
            commonNewsDetailFragment = CommonNewsDetailFragment.newInstance(docId, getIntent().getStringExtra("DOC_TYPE"));
            // commitAllowingStateLoss lets the add go through even if state was already saved,
            // instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.container, commonNewsDetailFragment).commitAllowingStateLoss();
        }
        // Registered on every create, whether the fragment is new or reused.
        commonNewsDetailFragment.setCallTitle(new CommonNewsDetailFragment.CallTitle() {
            @Override
            public void getTitle(String title) {
                initTitle(title);
            }
        });
        showRightImageView(R.drawable.base_icon_more_black);
        showRightTextView2(R.drawable.icon_volice_article);
        mTitleBarView.setRightTextView2Listening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonNewsDetailFragment.doVoicle();
            }
        });
        // Sets the starting icon from whether the player is currently on this document, before any
        // playback callback fires.
        if (VoliceSingle.getInstance().isCurrentPlay(docId)) {
            showRightTextView2Gif(R.drawable.icon_volice_ing);
        } else {
            showRightTextView2(R.drawable.icon_volice_article);

        }
        // Each playback state maps to one icon: animated while playing, a paused form while
        // paused, and the static article icon when not playing. Closing leaves the icon as it is.
        VoliceSingle.getInstance().setVoliceCallBack(new VoliceSingle.VoliceCallBack() {
            @Override
            public void playIngVolice() {
                showRightTextView2Gif(R.drawable.icon_volice_ing);
            }

            @Override
            public void pauseIngVolice() {
                showRightTextViewPause(R.drawable.icon_volice_ing);
            }

            @Override
            public void noPlayVolice() {
                showRightTextView2(R.drawable.icon_volice_article);
            }

            @Override
            public void closePlayVolice() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the player stops calling into this activity's title
        // bar once it is gone.
        VoliceSingle.getInstance().setVoliceCallBack(null);
        super.onDestroy();
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        if (commonNewsDetailFragment != null) {
            commonNewsDetailFragment.doShare(v);
        }
    }
}
