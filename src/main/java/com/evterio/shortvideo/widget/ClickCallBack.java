package com.evterio.shortvideo.widget;

/**
 * AddLoveView的点击回调: 单击与双击分开
 */
public interface ClickCallBack {

    /**
     * 单击(确认不是双击之后)
     */
    void oneClick();

    /**
     * 双击
     */
    void doubleClick();
}
