/*
 * Builds the endpoint URL strings that presenters pass to DefaultHttpManager. Nothing is cached,
 * so each call recomputes its string from OnAirConsts. All but three methods join
 * OnAirConsts.PUBLIC, a fixed path and OnAirConsts.appCode(). updateTvUrl starts from
 * publicUrlForTv(), while getH5LiveUrl and updateRoom start from OnAirConsts.H5_HOST.
 */
package com.evterio.live.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    /**
     * 更新电视地址
     */
    public static String updateTvUrl() {
        // This path has no leading slash and no appCode() suffix, so it joins directly onto
        // whatever publicUrlForTv() returns and ends the URL.
        return OnAirConsts.publicUrlForTv() + "public/third/refresh/play/url";
    }

    /**
     * 获取直播间分类列表
     */
    public static String getLiveSorts() {
        return OnAirConsts.PUBLIC + "/api/sort/liveRoom/v1/getLiveSort" + OnAirConsts.appCode();
    }

    /**
     * 获取主播统计数据总信息
     */
    public static String getStatsTotalInfo() {
        // The pieces are concatenated exactly as written, with no encoding or separator handling,
        // so the appCode() text comes straight after the path's last segment.
        return OnAirConsts.PUBLIC + "api/statistics/anchor/v1/getStatsTotalInfo" + OnAirConsts.appCode();
    }

    /**
     * 获取主播统计信息
     */
    public static String getStatsInfo() {
        return OnAirConsts.PUBLIC + "api/statistics/anchor/v1/getStatsInfo" + OnAirConsts.appCode();
    }

    /**
     * 获取直播间统计信息
     */
    public static String getLiveStatsInfo() {
        return OnAirConsts.PUBLIC + "/api/statistics/liveRoom/v1/getStatsInfo" + OnAirConsts.appCode();
    }

    /**
     * 获取主播观众日数据统计列表
     */
    public static String getViewerDayStats() {
        return OnAirConsts.PUBLIC + "api/statistics/anchor/v1/getViewerDayStats" + OnAirConsts.appCode();
    }

    /**
     * 获取主播粉丝日列表
     */
    public static String getFansDayStats() {
        return OnAirConsts.PUBLIC + "api/statistics/anchor/v1/getFansDayStats" + OnAirConsts.appCode();
    }

    /**
     * 获取主播收益
     */
    public static String getMyIncomes() {
        return OnAirConsts.PUBLIC + "api/statistics/anchor/v1/getMyIncomes" + OnAirConsts.appCode();
    }

    /**
     * 获取主播我的商品列表
     */
    public static String getMyCommoditys() {
        return OnAirConsts.PUBLIC + "api/commodity/anchor/v1/getMyCommoditys" + OnAirConsts.appCode();
    }

    /**
     * 获取主播直播记录列表
     */
    public static String getLiveRecords() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/getLiveRecords" + OnAirConsts.appCode();
    }

    /**
     * 获取直播间详情
     */
    public static String getRoomDetails() {
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getRoomDetails" + OnAirConsts.appCode();
    }

    /**
     * 获取粉丝信息
     */
    public static String getFansInfo() {
        return OnAirConsts.PUBLIC + "api/user/fans/v1/getFansInfo" + OnAirConsts.appCode();
    }

    /**
     * 获取粉丝统计信息
     */
    public static String getFansStatsInfo() {
        return OnAirConsts.PUBLIC + "api/user/fans/v1/getFansStatsInfo" + OnAirConsts.appCode();
    }

    /**
     * 查询粉丝关注状态
     */
    public static String queryColorfulFansAttentionStatus() {
        // This path sits under a v2 version segment, while its neighbours here use v1.
        return OnAirConsts.PUBLIC + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.appCode();
    }

    /**
     * 取消关注主播
     */
    public static String cancelFollow() {
        return OnAirConsts.PUBLIC + "api/follow/fans/v1/cancelFollow" + OnAirConsts.appCode();
    }

    /**
     * 关注主播
     */
    public static String createFollow() {
        // createFollow and cancelFollow differ only in the last path segment, so both requests go
        // to the same follow/fans/v1 prefix.
        return OnAirConsts.PUBLIC + "api/follow/fans/v1/createFollow" + OnAirConsts.appCode();
    }

    /**
     * 获取直播间列表
     */
    public static String getLiveRooms() {
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getLiveRooms" + OnAirConsts.appCode();
    }

    /**
     * 获取推荐直播间信息
     */
    public static String queryRecommendLiveRoomDoc() {
        // This path starts with dazzle/ instead of api/, so it points to a different path root
        // under the same PUBLIC base.
        return OnAirConsts.PUBLIC + "dazzle/api/liveRoom/v1/queryRecommendLiveRoomDoc" + OnAirConsts.appCode();
    }

    /**
     * 直播图文列表接口
     */
    public static String getPictureText(String id) {
        // PictureTextPresenter sends roomId, currentPage and pageNum as request parameters with
        // this URL, so the returned string names only the endpoint.
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getPictureText" + OnAirConsts.appCode();
    }

    /**
     * 获取直播回看
     */
    public static String getReview(String id) {
        // VideoPreviewPresenter uses this URL with roomId, currentPage and pageNum passed as
        // parameters rather than in the path.
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getReview" + OnAirConsts.appCode();
    }

    /**
     * 获取直播间通知信息
     */
    public static String getRoomNotice(String id) {
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getRoomNotice" + OnAirConsts.appCode();
    }

    /**
     * 通知消息列表
     */
    public static String getNotice(String id) {
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getNotice" + OnAirConsts.appCode();
    }

    /**
     * 获取禁言列表
     */
    public static String queryForbiddenList() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/queryForbiddenList" + OnAirConsts.appCode();
    }

    /**
     * 粉丝禁言
     */
    public static String forbiddenFans() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/forbiddenFans" + OnAirConsts.appCode();
    }

    /**
     * 获取鉴权token
     */
    public static String getAuthToken() {
        // The URL carries no token of its own; the request sent to it decides what is returned.
        return OnAirConsts.PUBLIC + "api/user/fans/v1/getAuthToken" + OnAirConsts.appCode();
    }

    /**
     * 发表评论
     */
    public static String createComment() {
        return OnAirConsts.PUBLIC + "api/comment/liveRoom/v1/createComment" + OnAirConsts.appCode();
    }

    /**
     * 创建直播间
     */
    public static String createRoom() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/createRoom" + OnAirConsts.appCode();
    }

    /**
     * 校验直播间
     */
    public static String getCheckRoom() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/getCheckRoom" + OnAirConsts.appCode();
    }

    /**
     * 创建商品
     */
    public static String createCommodity() {
        return OnAirConsts.PUBLIC + "api/commodity/anchor/v1/createCommodity" + OnAirConsts.appCode();
    }

    /**
     * 查询商品
     */
    public static String queryCommodity(String id) {
        return OnAirConsts.PUBLIC + "api/liveRoom/commodity/v1/queryCommodity" + OnAirConsts.appCode();
    }

    /**
     * 获取评论
     */
    public static String getComments(String id) {
        return OnAirConsts.PUBLIC + "api/comment/info/v1/getComments" + OnAirConsts.appCode();
    }

    /**
     * 新建直播间点赞
     */
    public static String createSupport() {
        return OnAirConsts.PUBLIC + "api/support/liveRoom/v1/createSupport" + OnAirConsts.appCode();
    }

    /**
     * 获取点赞数
     */
    public static String getSupportNum() {
        return OnAirConsts.PUBLIC + "api/statistics/support/v1/getSupportNum" + OnAirConsts.appCode();
    }

    /**
     * 分页查询直播列表
     */
    public static String queryLivePage() {
        // departmentId is added with '&', so it follows whatever query text appCode() supplies;
        // the value comes from OnAirConsts.DEPARTMENT_ID on each call.
        return OnAirConsts.PUBLIC + "api/xy/live/v1/queryLivePage" + OnAirConsts.appCode() + "&departmentId=" + OnAirConsts.DEPARTMENT_ID;
    }

    /**
     * 开始直播
     */
    public static String startLive() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/startLive" + OnAirConsts.appCode();
    }

    /**
     * 结束直播
     */
    public static String endLive() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/endLive" + OnAirConsts.appCode();
    }

    /**
     * 解除粉丝禁言
     */
    public static String relieveForbiddenFans() {
        return OnAirConsts.PUBLIC + "api/liveRoom/anchor/v1/relieveForbiddenFans" + OnAirConsts.appCode();
    }

    /**
     * H5直播页地址
     */
    public static String getH5LiveUrl(String companyId) {
        // The H5 link uses H5_HOST with no appCode(). It inserts the given companyId and
        // OnAirConsts.PRODUCT_ID, and ends with an empty _id parameter, so a caller appends the id
        // value to the returned string.
        return OnAirConsts.H5_HOST + "live?companyId=" + companyId + "&productId=" + OnAirConsts.PRODUCT_ID + "&_id=";
    }

    /**
     * 获取直播间信息
     */
    public static String getRoomInfo() {
        // The path sits under the same info/v1 prefix as getRoomDetails, getLiveRooms and
        // getPictureText, and only the last segment differs.
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getRoomInfo" + OnAirConsts.appCode();
    }

    /**
     * 更新直播间
     */
    public static String updateRoom() {
        // UpdateLiveRoomPresenter posts a JSON body here with the token header. Unlike the other
        // anchor endpoints, this URL starts from H5_HOST rather than PUBLIC, and it still ends
        // with appCode().
        return OnAirConsts.H5_HOST + "api/liveRoom/anchor/v1/updateRoom" + OnAirConsts.appCode();
    }

}
