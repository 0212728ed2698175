/*
 * Binds a live album row: the shared bindArticle fills the common views, then the article's tag
 * picks the live-state label text. Any other tag hides the label.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;

/**
 * 直播专辑样式 2 的条目：封面、标题，以及直播状态（tag：1 预告，2 直播中，3 回看）。
 */
public class LiveNewsExtraStyle2LayoutHolder {

    protected View rootView;
    protected TextView liveState;

    public LiveNewsExtraStyle2LayoutHolder(View rootView) {
        this.rootView = rootView;
        liveState = (TextView) rootView.findViewById(R.id.liveState);
    }

    public void setExtraLiveStyleItemData(ArticleItem articleItem) {
        NewsListItemBaseAdaptor.bindArticle(rootView, articleItem);
        // Binding runs even for a null article; the state label is then left as it was when either
        // the label view or the article is missing.
        if (liveState == null || articleItem == null) {
            return;
        }
        switch (articleItem.getTag()) {
            case 1:
                liveState.setText(R.string.live_state_preview);
                liveState.setVisibility(View.VISIBLE);
                break;
            case 2:
                liveState.setText(R.string.live_state_living);
                liveState.setVisibility(View.VISIBLE);
                break;
            case 3:
                liveState.setText(R.string.live_state_review);
                liveState.setVisibility(View.VISIBLE);
                break;
            // Any tag outside 1 to 3 hides the label, so a recycled row does not keep an old
            // state.
            default:
                liveState.setVisibility(View.GONE);
                break;
        }
    }
}
