package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseListModel;

/**
 * 我的粉丝（queryFollowByFansId）的返回，data 为 MyFansInfo 数组
 */
public class MyFansResult extends BaseListModel<MyFansInfo> {
}
