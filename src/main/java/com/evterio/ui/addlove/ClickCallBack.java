package com.evterio.ui.addlove;

/**
 * AddLoveView 的点击回调
 */
public interface ClickCallBack {

    /**
     * 单击
     */
    void oneClick();

    /**
     * 双击（连续点击时每次都回调）
     */
    void doubleClick();
}
