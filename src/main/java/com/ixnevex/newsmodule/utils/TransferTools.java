/*
 * Passes drama episode data between pages through static fields, so the data lives for the whole
 * process. setDataNull clears only the episode list, and DramaNames keeps its last value.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.newsmodule.drama.DramaHelper;

import java.util.ArrayList;

/**
 * 页面之间传递剧集数据：剧集播放页放入正片列表和剧名，缓存页取出后调用 setDataNull 清空。
 */
public class TransferTools {

    /**
     * 正片列表
     */
    public static ArrayList<DramaHelper.DramaRelatedInfos> PositiveInfos;
    /**
     * 剧名
     */
    public static String DramaNames = "";

    public static ArrayList<DramaHelper.DramaRelatedInfos> getPositiveInfos() {
        return PositiveInfos;
    }

    public static void setDataNull() {
        PositiveInfos = null;
    }
}
