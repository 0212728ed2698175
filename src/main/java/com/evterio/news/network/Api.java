/*
 * Builds endpoint URLs as strings for the news client; no request is sent here. Most methods join
 * OnAirConsts.publicUrl(), a fixed path and a suffix from either faBuAppCode() or appCode(). A few
 * use a different base: COMMENT_HOST, PUBLIC or publicUrlForTv(). The paged methods take a cursor
 * and a size and pass both to faBuAppCode only when both are non-empty, otherwise falling back to
 * the no-argument suffix. Every method is static and recomputes its URL on each call, and the
 * class keeps no state.
 */
package com.evterio.news.network;

import android.text.TextUtils;

import com.evterio.base.onair.OnAirConsts;

public class Api {


    //新闻 菜单管理
    public static String queryPageByMenuId(){
        // The path has no leading slash, so it is joined directly onto whatever publicUrl()
        // returns, with the app-code suffix appended last.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageByMenuId" + OnAirConsts.faBuAppCode();
    }

    //查询所有订阅栏目
    public static String querySubscribeMenuColumn(){
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/querySubscribeMenuColumn"+OnAirConsts.faBuAppCode();
    }

    //查询用户订阅栏目
    public static String getSubscribe(){
        return OnAirConsts.publicUrl() + "api/xy/subscribe/v1/getSubscribe" + OnAirConsts.faBuAppCode();
    }

    public static String getUpdateInfo(){
        return OnAirConsts.publicUrl() + "dazzle/api/page/v1/querySubscribePage" + OnAirConsts.faBuAppCode();
    }

    //订阅设定
    public static String updateSubscribe(){
        // Despite the update name, this targets the createSubscribePage path under the dazzle
        // prefix, with the same suffix as getUpdateInfo.
        return OnAirConsts.publicUrl() + "dazzle/api/page/v1/createSubscribePage" + OnAirConsts.faBuAppCode();
    }
    public static String getModelsConfig(){
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryModules"+OnAirConsts.faBuAppCode();
    }

    public static String getModelsConfigByZhiBo() {
        return OnAirConsts.publicUrl() + "/api/xy/toc/v1/queryLiveByGroup" + OnAirConsts.faBuAppCode();
    }

    public static String getDatas(){
        return OnAirConsts.publicUrl()+"api/xy/toc/v2/queryDatas"+OnAirConsts.faBuAppCode();
    }

    public static String querySubscribersByOpenId() {
    	return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    public static String getAllSubscribeColumn(){
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/getAllSubscribeColumn"+OnAirConsts.faBuAppCode();
    }

    public static String queryStatisticNum(){
        // The base is the COMMENT_HOST field rather than publicUrl(), so this statistic query uses
        // a different base than the endpoints above it.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryStatisticNum" +OnAirConsts.faBuAppCode();
    }
    public static String getLiveById(){
        return OnAirConsts.publicUrl()+"api/xy/live/v1/getLiveById"+OnAirConsts.faBuAppCode();
    }

    public static String getRoomDetails(){
        // This is the only endpoint built on OnAirConsts.PUBLIC, and it uses appCode() rather than
        // faBuAppCode() as the suffix.
        return OnAirConsts.PUBLIC + "api/liveRoom/info/v1/getRoomDetails"+ OnAirConsts.appCode();
    }

    /**
     *查询图文直播接口列表
     * */
    public static String queryPictextList(String pn, String ps){
        // Both pn and ps must be non-empty for the paged suffix. TextUtils.isEmpty treats null as
        // empty, so pn "2" with ps "" or null takes the else branch and sends no paging values.
        if(!TextUtils.isEmpty(pn) && !TextUtils.isEmpty(ps)){
            return OnAirConsts.COMMENT_HOST+ "api/pictext/v1/queryPictext4Page"+ OnAirConsts.faBuAppCode(pn ,ps);
        }else {
            return OnAirConsts.COMMENT_HOST+ "api/pictext/v1/queryPictext4Page"+ OnAirConsts.faBuAppCode();
        }

    }

    /**
     * This uses the same branching as queryPictextList, against the ascending path name on
     * COMMENT_HOST.
     */
    public static String queryPictext4PageAsc(String pn, String ps){
        if(!TextUtils.isEmpty(pn) && !TextUtils.isEmpty(ps)){
            return OnAirConsts.COMMENT_HOST+ "api/pictext/v1/queryPictext4PageAsc"+ OnAirConsts.faBuAppCode(pn ,ps);
        }else {
            return OnAirConsts.COMMENT_HOST+ "api/pictext/v1/queryPictext4PageAsc"+ OnAirConsts.faBuAppCode();
        }
    }

    /**
     * 查询直播公告
     * */
    public static String queryNoticeByRoomId(String timeStamp,String size){
        // Here the paging pair is a timestamp cursor and a size, passed in that order to
        // faBuAppCode(timeStamp, size). The list methods below repeat this two-argument pattern,
        // each falling back to the plain suffix when either value is empty.
        if(!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(size)){
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/getLiveNotice4page"+OnAirConsts.faBuAppCode(timeStamp,size);
        }else{
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/getLiveNotice4page"+OnAirConsts.faBuAppCode();
        }
    }


    /**
     * 查询直播素材
     * */
    public static String queryMaterialByRoomId(String timeStamp,String size){
        if(!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(size)){
            return OnAirConsts.publicUrl()+"api/xy/liveRoomMaterial/v1/queryMaterialByRoomId"+OnAirConsts.faBuAppCode(timeStamp,size);
        }else{
            return OnAirConsts.publicUrl()+"api/xy/liveRoomMaterial/v1/queryMaterialByRoomId"+OnAirConsts.faBuAppCode();
        }
    }

    /**
     * 直播间爆款
     * */
    public static String queryHotSellList(String timeStamp,String size){
        if(!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(size)){
            return OnAirConsts.publicUrl()+"api/xy/live/v1/querySelectedCommodity"+OnAirConsts.faBuAppCode(timeStamp,size);
        }else{
            return OnAirConsts.publicUrl()+"api/xy/live/v1/querySelectedCommodity"+OnAirConsts.faBuAppCode();
        }
    }


    //查询子专题内容
    public static String querySubSpecialDocList(String timeStamp, String size) {
        if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(size)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubSpecialDocList" + OnAirConsts.faBuAppCode(timeStamp, size);
        } else {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubSpecialDocList" + OnAirConsts.faBuAppCode();
        }
    }

    //专题列表
    public static String querySpecialDocList(String timeStamp, String size) {
        if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(size)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode(timeStamp, size);
        } else {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode();
        }
    }

    //自媒体列表
    public static String queryReleaseContent(String timeStamp, String size) {
        if (!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(size)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent" + OnAirConsts.faBuAppCode(timeStamp, size);
        } else {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent" + OnAirConsts.faBuAppCode();
        }
    }

    //点播直播互动推荐
    public static String queryRecommend() {
        // This uses appCode() as the suffix, unlike most publicUrl() endpoints in this class.
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend" + OnAirConsts.appCode();
    }


    //全局搜索
    public static String search() {
        // The extra flag is joined with an ampersand after whatever faBuAppCode() returns, so it
        // is added to the suffix's query rather than starting one.
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/queryDocByGlobal" + OnAirConsts.faBuAppCode() + "&isCompanyGroup=yes";
    }

    //查询文章是否禁止评论
    public static String queryArticleIsNoComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryArticleIsNoComment" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询直播详情信息/简介
     */
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    //查询用户是否关注媒体号
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询新闻详情接口
     */
    public static String broadcastContent() {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/broadcastContent"+OnAirConsts.faBuAppCode();
    }

    /**
     * 查询内容数量
     */
    public static String queryContentNum() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/APP/queryContentNum" + OnAirConsts.faBuAppCode();
    }

    public static String getTopicContent() {
        return OnAirConsts.publicUrl() + "dazzle/api/special/v2/querySpecialById" + OnAirConsts.faBuAppCode();
    }

    public static String queryDocBySubSpecialId() {
        return OnAirConsts.publicUrl() + "dazzle/api/special/v2/queryDocBySubSpecialId" + OnAirConsts.faBuAppCode();
    }

    public static String getTopContent() {
        // Although this is a statistic path, it is built on publicUrl() with appCode(), unlike
        // queryStatisticNum, which uses COMMENT_HOST and faBuAppCode().
        return OnAirConsts.publicUrl() + "api/statistic/getTopContent" + OnAirConsts.appCode();
    }

    public static String queryPageData() {
        // This uses appCode(), as do queryPageProperty, queryDocByColumnId and
        // queryDocBySpecialId. The other dazzle paths in this class use faBuAppCode().
        return OnAirConsts.publicUrl() + "dazzle/api/page/v1/queryPageData" + OnAirConsts.appCode();
    }

    public static String getTvInfo() {
        // This is the only URL with no app-code suffix, and its base comes from publicUrlForTv()
        // instead of publicUrl().
        return OnAirConsts.publicUrlForTv() + "public/third/channel/tv/program/play/info";
    }

    public static String queryDocById() {
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/queryDocById" + OnAirConsts.faBuAppCode();
    }
    
    //查询页面属性
    public static String queryPageProperty() {
        return OnAirConsts.publicUrl() + "dazzle/api/page/v1/queryPageProperty" + OnAirConsts.appCode();
    }

    public static String queryDocByColumnId() {
        return OnAirConsts.publicUrl() + "dazzle/api/column/v1/queryDocByColumnId" + OnAirConsts.appCode();
    }
    public static String queryDocBySpecialId() {
        return OnAirConsts.publicUrl() + "dazzle/api/special/v1/queryDocBySpecialId" + OnAirConsts.appCode();
    }

    //查询活动页
    public static String queryActivityPage() {
        return OnAirConsts.publicUrl() + "dazzle/api/activity/v1/queryActivityPage" + OnAirConsts.faBuAppCode();
    }


}
