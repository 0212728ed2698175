package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 粉丝信息(getFansInfo)的返回, data为FansInfo
 */
public class FansInfoResult extends BaseBodyDataModel<FansInfo> {
}
