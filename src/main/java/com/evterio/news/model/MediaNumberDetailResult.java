package com.evterio.news.model;

import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.base.model.BaseBodyDataModel;

/**
 * Detail response of a media number (queryColorfulFansDetail): its name (colorfulCloudName), follower count
 * (volumeOfFollowed) and avatar (thumbnail).
 */
public class MediaNumberDetailResult extends BaseBodyDataModel<MediaNumFocusInfo> {

}
