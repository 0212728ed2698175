package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间评论列表(getComments)的返回, data.results为评论
 */
public class CommentsResult extends BaseBodyDataModel<ListData<ChatMsg>> {
}
