package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 直播间商品(queryCommodity)的返回, data为商品列表
 */
public class HotSellResult extends BaseBodyDataModel<List<GoodsInfo>> {
}
