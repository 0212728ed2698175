/*
 * Binds each ranking entry below the podium to a row showing its rank, thumbnail, name and score;
 * the activity hands it a list that already starts at fourth place.
 */
package com.evterio.usercenter.myintegral.subpage.rankinglist;

import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.RankingFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingFansInfo, BaseViewHolder> {

    public RankingListAdapter(int layoutResId, List<RankingFansInfo> data) {
        super(layoutResId, data);
    }

    /**
     * The rank text is the adapter position plus four, so position 0 shows 4 and position 6 shows
     * 10; thumbnails use the same tx drawable argument as the podium.
     */
    @Override
    protected void convert(BaseViewHolder helper, RankingFansInfo item) {
        // 前三名单独展示，列表从第四名开始
        helper.setText(R.id.position, (helper.getAdapterPosition() + 4) + "");
        ImageBinder.bind((ImageView) helper.getView(R.id.thumbnail), item.getThumbnail(), R.drawable.tx);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.integralCount, item.getIntegralScore() + "");
    }
}
