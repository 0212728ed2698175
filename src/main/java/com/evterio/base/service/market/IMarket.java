/*
 * Takes the context to launch from plus the product link in MarketInfo.
 */
package com.evterio.base.service.market;

import android.content.Context;

/**
 * 商城跳转服务: 已安装对应商城app时打开app, 否则打开链接
 */
public interface IMarket {

    void skipActionMarket(Context context, MarketInfo marketInfo);
}
