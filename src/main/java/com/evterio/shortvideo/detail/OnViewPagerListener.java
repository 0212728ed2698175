package com.evterio.shortvideo.detail;

/**
 * 小视频竖向翻页的回调
 */
public interface OnViewPagerListener {

    /**
     * 页面离开屏幕, 释放它的播放器
     *
     * @param isNext   是否是向下翻页时离开的(上一页)
     * @param position 离开的页面位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 翻到某一页并停住
     *
     * @param position 当前页面位置
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
