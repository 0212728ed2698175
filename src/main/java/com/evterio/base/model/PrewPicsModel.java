/*
 * Holds the image list and the starting position for a preview; nothing here checks index against
 * the size of imags, and imags is null until set.
 */
package com.evterio.base.model;

import java.util.List;

/**
 * H5页面请求预览图片的参数: 图片地址列表和当前位置
 */
public class PrewPicsModel {

    private List<String> imags;
    private int index;

    public List<String> getImags() {
        return imags;
    }

    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
