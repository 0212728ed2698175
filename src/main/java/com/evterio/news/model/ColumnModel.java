/*
 * Typed BaseBodyDataModel whose body is a ColumnBean; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ColumnModel extends BaseBodyDataModel<ColumnBean> {

}
