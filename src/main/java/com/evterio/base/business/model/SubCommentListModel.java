/*
 * Fixes BaseListModel's element type to SubCommentList and adds no members of its own.
 */
package com.evterio.base.business.model;

import com.evterio.base.model.BaseListModel;

public class SubCommentListModel extends BaseListModel<SubCommentList> {
}
