package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseListModel;

/**
 * 底部菜单列表数据模型
 */
public class BottomMenusResult extends BaseListModel<BottomMenuInfo> {

}
