/*
 * Lists muted users by name and avatar. Each row's cancel view is put in its selected state on
 * every bind. The avatar loads from the item's thumbnail through ImageBinder, with the default
 * head icon passed alongside it. The row layout comes from the constructor.
 */
package com.evterio.live.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.live.R;
import com.evterio.live.model.ForbiddenInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ForbiddenwordsAdpater extends BaseQuickAdapter<ForbiddenInfo, BaseViewHolder> {
    public ForbiddenwordsAdpater(int layoutResId, List<ForbiddenInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForbiddenInfo item) {
        helper.getAdapterPosition();
        View cancelForbiddenwords = helper.getView(R.id.cancelForbiddenwords);
        //将selected设置为取消禁言的回调状态
        cancelForbiddenwords.setSelected(true);

        helper.setText(R.id.fansName, item.getName());
        ImageView headView = helper.getView(R.id.headImg);
        ImageBinder.bind(headView, item.getThumbnail(), R.drawable.base_head_default_icon);
    }
}
