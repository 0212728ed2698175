package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 直播间分类(getLiveSort)的返回, data为分类列表
 */
public class ClassifyResult extends BaseBodyDataModel<List<ClassifyInfo>> {
}
