package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 主播收益(getMyIncomes)的返回, data为IncomesInfo
 */
public class IncomesResult extends BaseBodyDataModel<IncomesInfo> {
}
