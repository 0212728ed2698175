/*
 * Data holder for one product; every field, both prices included, is a string, so values reach the
 * caller exactly as stored, with no parsing, rounding or currency handling in this class.
 */
package com.evterio.live.model;

/**
 * 商品(主播商品库 / 直播间热销商品)
 */
public class GoodsInfo {

    /**
     * Both ids are strings that are never compared or checked here.
     */
    private String commodityId;
    private String companyId;
    private String name;
    /**
     * 现价
     */
    private String price;
    /**
     * 原价, 为空时不显示
     */
    private String originalPrice;
    /**
     * Like the other fields, the thumbnail is null until set, and the getters return whatever was
     * stored, null included.
     */
    private String thumbnail;
    /**
     * 促销信息
     */
    private String promotionalInfo;
    /**
     * 标签
     */
    private String tag;
    /**
     * 购买链接(淘宝/京东等)
     */
    private String address;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPromotionalInfo() {
        return promotionalInfo;
    }

    public void setPromotionalInfo(String promotionalInfo) {
        this.promotionalInfo = promotionalInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The link is returned exactly as stored; this class neither checks nor rewrites it.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
