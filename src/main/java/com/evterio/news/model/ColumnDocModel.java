/*
 * Typed BaseListModel whose items are ColumnDocData; adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;
import com.evterio.base.model.ColumnDocData;

public class ColumnDocModel extends BaseListModel<ColumnDocData> {

}
