/*
 * Defines the callbacks VideoDetailPresenterImpl uses to push detail, like, collect and follow
 * results to the video detail page.
 */
package com.evterio.news.page.videodetail;

import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.mvp.base.BaseView;

public class VideoDetailConstant {

    /**
     * 视频详情页
     */
    public interface VideoDetailView extends BaseView {

        /**
         * 详情加载成功
         *
         * @param data      稿件详情
         * @param parseData 接口返回的原始数据，交给详情网页显示
         */
        void queryDetailSuccess(DocDetailsInfo data, String parseData);

        /**
         * Receives a message for the user: the presenter passes either the server's message or
         * fixed fallback text.
         */
        void requestFailed(String errorMessage);

        /**
         * Called only after a like succeeds, right after updateLikepicStatus.
         */
        void showSuccessLikeAnim();

        /**
         * Called only after a collect succeeds, before the success toast.
         */
        void showSuccessCollectAnim();

        /**
         * 点赞状态和点赞数
         */
        void updateLikepicStatus(boolean isLiked, int likeCount);

        /**
         * 收藏状态
         */
        void updateCollPicStatus(boolean isCollected);

        /**
         * 关注状态
         */
        void updateFocusStatus(boolean focusStatus);

        /**
         * 粉丝数的变化，关注加 1，取消关注减 1
         */
        void updateFansCount(int rows);
    }
}
