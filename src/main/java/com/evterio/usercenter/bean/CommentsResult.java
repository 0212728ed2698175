/*
 * Binds the inherited generic body model to MyCommentInfo as payload, adding no members.
 */
package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

public class CommentsResult extends BaseBodyDataModel<MyCommentInfo> {
}
