/*
 * Binds RankingItem rows and picks the rank display only from adapter position. The first three
 * rows show a medal image and hide the text, and later rows hide the image and show a 1-based
 * number.
 */
package com.evterio.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.live.R;
import com.evterio.live.model.RankingItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingItem, BaseViewHolder> {


    public RankingListAdapter(int layoutResId, List<RankingItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItem item) {
        int position = helper.getAdapterPosition() ;
        // Every branch sets the visibility of both views, since a recycled row may last have been
        // bound by a different branch.
        if (position == 0){
            helper.getView(R.id.positionIV).setVisibility((View.VISIBLE));
            helper.getView(R.id.positionTV).setVisibility((View.GONE));
            ((ImageView)helper.getView(R.id.positionIV)).setImageResource(R.drawable.live_ranking_num01);
        } else if (position == 1){
            helper.getView(R.id.positionIV).setVisibility((View.VISIBLE));
            helper.getView(R.id.positionTV).setVisibility((View.GONE));
            ((ImageView)helper.getView(R.id.positionIV)).setImageResource(R.drawable.live_ranking_num02);
        } else if (position == 2){
            helper.getView(R.id.positionIV).setVisibility((View.VISIBLE));
            helper.getView(R.id.positionTV).setVisibility((View.GONE));
            ((ImageView)helper.getView(R.id.positionIV)).setImageResource(R.drawable.live_ranking_num03);
        } else {
            // From position 3 on, the text shown is position + 1, so position 3 shows "4".
            helper.getView(R.id.positionIV).setVisibility((View.GONE));
            helper.getView(R.id.positionTV).setVisibility((View.VISIBLE));
            ((TextView)helper.getView(R.id.positionTV)).setText(position+1+"");
        }
    }
}
