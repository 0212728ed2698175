/*
 * Holds a style type number and a list of image paths; the list starts empty rather than null.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章的 CMS 自定义列表样式(接口的 customStyle)：样式类型与自定义图片
 */
public class CMSFieldStyle {

    public int type;

    public List<String> imgPath = new ArrayList<>();

    public int getType() {
        return type;
    }

    public List<String> getImgPath() {
        return imgPath;
    }
}
