/*
 * List response model binding BaseListModel to ColumnDocData items; it adds nothing.
 */
package com.evterio.live.model;

import com.evterio.base.model.BaseListModel;
import com.evterio.base.model.ColumnDocData;

public class LiveRoomRecommend extends BaseListModel<ColumnDocData> {
}
