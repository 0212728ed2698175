package com.evterio.shortvideo.model;

import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.model.BaseListModel;

/**
 * 小视频列表的返回 {code, message, data: [小视频]}
 */
public class MediaNumPublishListResult extends BaseListModel<MediaNumSmallVideoInfo> {

}
