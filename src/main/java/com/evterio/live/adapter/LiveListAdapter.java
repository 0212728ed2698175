/*
 * Binds live room cards. Each card shows a rounded thumbnail, the room name, the first label as a
 * tag when there is one, and two counts formatted by NumFormatUtil. The money field shows the
 * total visits count, and the watch field shows the total viewers count.
 */
package com.evterio.live.adapter;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.live.R;
import com.evterio.live.model.LabelBean;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.utils.NumFormatUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveRoomInfo, BaseViewHolder> {

    private final static String TAG = LiveListAdapter.class.getSimpleName();

    private String fullKey = "null";//是否全屏模式

    public LiveListAdapter(int layoutResId, List<LiveRoomInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomInfo item) {
        helper.getAdapterPosition();

        RoundedImageView imageView = helper.getView(R.id.thumbIv);
        ImageBinder.bindRoundImage(imageView, item.getListImg(), R.drawable.base_video_default_img, 6);

        helper.setText(R.id.videoName, item.getRoomName());

        List<LabelBean> labels = item.getLabel();
        // Only the first label is shown. setGone's flag means visible, so true shows the tag and
        // false removes it from the layout when the label list is null or empty.
        if (null != labels && labels.size() > 0) {
            LabelBean bean = labels.get(0);
            helper.setText(R.id.tag, bean.getLabelName());
            helper.setGone(R.id.tag, true);
        } else {
            helper.setGone(R.id.tag, false);
        }

        // The visit total is formatted by NumFormatUtil.formatNum and shown in the money field; it
        // is a count, not an amount.
        String moneyStr = NumFormatUtil.formatNum(item.getTotalVisits());
        helper.setText(R.id.money, moneyStr);

        String watchStr = NumFormatUtil.formatNum(item.getTotalViewers());
        helper.setText(R.id.watch, watchStr);
    }

    private void resolveFullBtn(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, false);
    }

}
