/*
 * Builds the request URLs used by the media-number detail screen. Each method joins
 * OnAirConsts.publicUrl(), a fixed path and OnAirConsts.faBuAppCode(), in that order, and rebuilds
 * the string on every call. The paths have no leading slash, so any separator must come from
 * publicUrl(), and the suffix follows the path with nothing between them. queryPvUvNumBatch is the
 * exception: it returns CommonApi's URL unchanged.
 */
package com.evterio.medianumber.network;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;

public class Api {
    /**
     * 查询自媒体详情
     */
    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "dazzle/api/fans/v1/queryMediaNumberById" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询自媒体状态
     */
    public static String queryColorfulFansDetailImg() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansStatus" + OnAirConsts.faBuAppCode();
    }

    /*
     *分页查询自媒体文章列表
     */
    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/queryMediaNumberDoc" + OnAirConsts.faBuAppCode();
    }

    /*
     *分页查询自媒体发布列表
     */
    public static String getContentOfficial4PageV2() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4PageV2" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询是否关注了该自媒体
     */
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    /**
     * 云媒体  查询文章阅读量
     */
    public static String queryPvUvNumBatch() {
        return CommonApi.queryPvUvNumBatch();
    }
}
