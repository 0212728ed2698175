package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 主播商品库(getMyCommoditys)的返回, data.results为商品
 */
public class MyGoodsResult extends BaseBodyDataModel<ListData<GoodsInfo>> {
}
