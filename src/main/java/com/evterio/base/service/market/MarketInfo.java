package com.evterio.base.service.market;

/**
 * 商品跳转信息
 */
public class MarketInfo {

    /**
     * 商品链接(淘宝/天猫/京东/拼多多等)
     */
    public String url;
}
