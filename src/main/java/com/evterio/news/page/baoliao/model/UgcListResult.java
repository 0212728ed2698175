/*
 * Response model holding a list of UgcData items.
 */
package com.evterio.news.page.baoliao.model;

import com.evterio.base.model.BaseListModel;
import com.evterio.base.model.UgcData;

public class UgcListResult extends BaseListModel<UgcData> {
}
