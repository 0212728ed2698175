/*
 * Typed BaseListModel of SearchTopNewsModel items; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;

public class SearchTopNewsItemResult extends BaseListModel<SearchTopNewsModel> {
}
