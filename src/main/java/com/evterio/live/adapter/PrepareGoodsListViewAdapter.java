/*
 * Binds GoodsInfo rows through BaseQuickAdapter, styling each row from its adapter position rather
 * than the item: alternate rows toggle the selected state of goodGrounding, the pre-price is
 * struck through, and the row shows a 1-based position number.
 */
package com.evterio.live.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.evterio.live.R;
import com.evterio.live.model.GoodsInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrepareGoodsListViewAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
    public PrepareGoodsListViewAdapter(int layoutResId, List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        int position = helper.getAdapterPosition() ;
        // Even positions are selected and odd ones are not, so positions 0 and 2 are selected and
        // 1 is not. Both branches set the state because a recycled view keeps its old one.
        if (position % 2 == 0){
            helper.getView(R.id.goodGrounding).setSelected((true));
        } else {
            helper.getView(R.id.goodGrounding).setSelected((false));
        }
        TextView preprice = helper.getView(R.id.goodPrePrice);
        // setFlags replaces the paint's flags with the strikethrough flag alone. The number set
        // below is position + 1, so position 0 shows "1".
        preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView)helper.getView(R.id.locationPosition)).setText(position + 1 +"");
    }

}
