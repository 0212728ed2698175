/*
 * Defines the replay-list contract: the presenter requests one page for a room, and the view
 * receives a list of VideoReviewBean entries.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.VideoReviewBean;

import java.util.List;

public class VideoPreviewConst {
    public interface IVideoPreviewPresenter{
        void getReview(String id, String roomId, int currentPage, int pageNum);
    }

    public interface VideoPreviewView extends BaseView{
        void getReviewSuccess(List<VideoReviewBean> mVideoReviewBeans);
    }
}
