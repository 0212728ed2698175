/*
 * Response model holding a list of UgcTypeInfo items.
 */
package com.evterio.news.page.baoliao.model;

import com.evterio.base.model.BaseListModel;
import com.evterio.base.model.UgcTypeInfo;

public class UgcTypeResult extends BaseListModel<UgcTypeInfo> {
}
