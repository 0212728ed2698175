/*
 * Builds the short-video request URLs by joining the public host from OnAirConsts, a fixed path
 * and the app code suffix. Each call rebuilds the string, so the current OnAirConsts values are
 * used every time.
 */
package com.evterio.shortvideo.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * 小视频接口地址; 每个都是 主机地址 + 路径 + 应用参数
 */
public class Api {

    /**
     * 分页查询小视频(推荐、搜索、关注): size, timeStamp(分页标记, 第一页不传), keywords, publishStatus, smallVideoWordMarkId
     */
    public static String querySmallVideoPage() {
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/querySmallVideoPage" + OnAirConsts.faBuAppCode();
    }

    /**
     * 分页查询我发布的小视频: size, publishStatus(空为全部), timeStamp
     */
    public static String queryMySmallVideo() {
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/queryMySmallVideo" + OnAirConsts.faBuAppCode();
    }

    /**
     * 按docId批量查询小视频, 请求体是docId数组
     */
    public static String queryBatchSmallVideo() {
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/queryBatchSmallVideo" + OnAirConsts.faBuAppCode();
    }

    /**
     * 广场: 分页查询官方发布的内容, articleType 4 为小视频
     */
    public static String getContentOfficial4Page() {
        // This path sits under a different prefix from the other three endpoints.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }
}
