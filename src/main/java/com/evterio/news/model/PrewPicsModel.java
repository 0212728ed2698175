package com.evterio.news.model;

import java.util.ArrayList;

//H5页面请求预览图片：图片地址和当前位置
public class PrewPicsModel {

    private ArrayList<String> imags;
    private int index;

    public ArrayList<String> getImags() {
        return imags;
    }

    public void setImags(ArrayList<String> imags) {
        this.imags = imags;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
