package com.evterio.base.model;

/**
 * 活动页(H5)通过 shareOptionFunApp() 返回的分享内容
 */
public class HuoDongShareBean {

    private String title;
    /**
     * 分享描述
     */
    private String desc;
    /**
     * 分享图片
     */
    private String imgUrl;
    /**
     * 分享链接
     */
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
