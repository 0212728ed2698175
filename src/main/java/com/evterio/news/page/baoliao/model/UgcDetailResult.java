/*
 * Response model whose body data is one UgcData.
 */
package com.evterio.news.page.baoliao.model;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.model.UgcData;

public class UgcDetailResult extends BaseBodyDataModel<UgcData> {
}
