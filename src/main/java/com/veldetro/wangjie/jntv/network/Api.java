/*
 * Static builders for analytics and publishing endpoint URLs. Each method joins three parts: the
 * base URL from OnAirConsts.publicUrl(), a fixed path, and a suffix from OnAirConsts. Three suffix
 * variants are used: addActionLogAppCode, appCode and faBuAppCode. Changing which suffix a method
 * uses changes the parameters the server receives.
 */
package com.veldetro.wangjie.jntv.network;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.ApplicationUtils;

/**
 * 接口Api
 */
public class Api {
    //统计页面浏览量
    public static String addActionLogByPv(String module){
        // The module is placed inside the path: for module "news" the result is publicUrl +
        // "dazzle/api/counter/news/v1/addActionLogByPv" + suffix. This path starts with
        // dazzle/api, whereas the share path starts with api/xy/toc.
        return OnAirConsts.publicUrl() + "dazzle/api/counter/" + module + "/v1/addActionLogByPv" +  OnAirConsts.addActionLogAppCode();
    }

    //分享统计
    public static String addActionLogByShare(String module){
        return OnAirConsts.publicUrl() + "api/xy/toc/"+ module + "/v1/addActionLogByShare" +  OnAirConsts.addActionLogAppCode();
    }

    //统计登录事件
    public static String addActionLogByLogin(){
        // Appends an appVersion parameter after appCode, built as "Android_V" followed by the
        // installed version name.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLogin" +  OnAirConsts.appCode() +  "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }
    //统计关注事件
    public static String addActionLogByAttention(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByAttention"  + OnAirConsts.addActionLogAppCode();
    }

    //addActionLogByComment 统计评论事件
    public static String addActionLogByComment(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByComment" +  OnAirConsts.addActionLogAppCode();
    }
    //addActionLogByLike 统计点赞事件
    public static String addActionLogByLike(){
        return  OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLike" + OnAirConsts.addActionLogAppCode();
    }

    //addActionLogByKeep 统计收藏事件
    public static String addActionLogByKeep(){
        return  OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByKeep" + OnAirConsts.addActionLogAppCode();
    }

    /**
     * 记录推荐记录 - 记录 - 单次请求 - 用户推荐接口
     */
    public static String addActionLogByRecommend() {
        // The recommend and public-doc URLs use appCode() rather than addActionLogAppCode().
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByRecommend"  + OnAirConsts.appCode();
    }

    /**
     * 定制推荐记录 - 记录 - 单次请求 - 公共推荐接口
     */
    public static String addActionLogByPublicDoc(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByPublicDoc"  + OnAirConsts.appCode();
    }

    //创建文章内容 - 内容 - 单次请求 - 添加专题内容接口
    public static String createReport(){
        // The publish URL alone uses the faBuAppCode() suffix.
        return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode();
    }
}
