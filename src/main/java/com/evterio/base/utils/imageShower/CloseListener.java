/*
 * Single-method callback the image viewer is given for its closing.
 */
package com.evterio.base.utils.imageShower;

/**
 * 图片查看器 - 关闭监听
 * */
public interface CloseListener{
    void onClose();
}
