package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 发表评论(createComment)的返回, data为AddCommentInfo
 */
public class AddCommentResult extends BaseBodyDataModel<AddCommentInfo> {
}
