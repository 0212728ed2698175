/*
 * Binds video documents to list rows, showing a thumbnail, a title and a duration badge. Clicks on
 * a row's video area go to an optional listener along with the row's layout position.
 */
package com.evterio.news.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.TimeUtils;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoRmAdapter extends BaseQuickAdapter<ColumnDocData, BaseViewHolder> {
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public VideoRmAdapter(int layoutResId, List<ColumnDocData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, ColumnDocData item) {
        //处理图片

        ImageBinder.bind((ImageView) helper.getView(R.id.bills), item.getThumbnail(),
                R.drawable.default_advertise_image);
        // The title is set only when it is non-empty; otherwise the view keeps whatever text it
        // already had.
        if (ObjectUtils.notEmpty(item.getTitle())) {
            helper.setText(R.id.tx_title, item.getTitle());
        }
        // A new listener is attached on every bind and reads the layout position at click time, so
        // the reported position matches where the row sits when it is tapped.
        helper.getView(R.id.ll_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem(helper.getLayoutPosition());
                }
            }
        });
        // The badge uses only the first video's duration and is hidden when there is no doc
        // property or no video.
        if(item.getSourceDocProperty()!=null&&item.getSourceDocProperty().getVideos().size()>0){
            helper.setVisible(R.id.tx_times,true);
            // Durations under 1000 are formatted by RelativeDateFormat.getDByLong and larger ones
            // by TimeUtils.formatTime; for example, 500 takes the first path and 90000 the second.
            if(item.getSourceDocProperty().getVideos().get(0).getDuration()<1000){
                helper.setText(R.id.tx_times, RelativeDateFormat.getDByLong(item.getSourceDocProperty().getVideos().get(0).getDuration()));
            } else{
                helper.setText(R.id.tx_times, TimeUtils.formatTime(item.getSourceDocProperty().getVideos().get(0).getDuration()));
            }
        }else{
            helper.setVisible(R.id.tx_times,false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row's layout position.
     */
    public interface OnItemClickListener {
        void onItem(int pos);
    }
}
