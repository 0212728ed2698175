package com.evterio.usercenter.bean;

/**
 * 粉丝列表（FansInfoModel.results）的一项
 */
public class FansInfo {
}
