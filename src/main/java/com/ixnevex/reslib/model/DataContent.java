package com.ixnevex.reslib.model;

/**
 * 剧集的一条播放地址(DramaHelper.DramaRelatedInfos.urls 的元素)
 */
public class DataContent {
}
