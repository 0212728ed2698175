// Stand-in for NineGridView (com.lzy.ninegrid.ImageInfo, jeasonlzy/NineGridView 0.2.x as forked by
// the app: it adds type/title/des/playUrl): no registry serves it. One grid cell: thumbnail and big
// picture URLs, and where the cell sat on screen (filled in before the preview opens).
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;
    /** 格子类型：2 图片，3 视频 */
    public int type;
    public String title;
    public String des;
    public String playUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public String toString() {
        return "ImageInfo{" + "imageViewY=" + imageViewY + ", imageViewX=" + imageViewX + ", imageViewWidth=" + imageViewWidth
                + ", imageViewHeight=" + imageViewHeight + ", bigImageUrl='" + bigImageUrl + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + '}';
    }
}
