package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播回看(getReview)的返回, data.results为回看视频
 */
public class VideoPreviewResult extends BaseBodyDataModel<ListData<VideoReviewBean>> {
}
