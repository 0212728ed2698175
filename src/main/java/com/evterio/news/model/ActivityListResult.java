package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;

//活动列表
public class ActivityListResult extends BaseListModel<ActivityListInfo> {

}
