package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 只关心code的接口返回(关注/取消关注等)
 */
public class EmptyResult extends BaseBodyDataModel<Object> {
}
