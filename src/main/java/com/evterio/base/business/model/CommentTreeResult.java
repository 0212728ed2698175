package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 一级评论列表的返回, data为CommentTreeListModel
 */
public class CommentTreeResult extends BaseBodyDataModel<CommentTreeListModel> {
}
