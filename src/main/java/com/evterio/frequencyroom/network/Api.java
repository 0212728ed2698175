/*
 * Builds the endpoint URLs for the TV, radio and column features by plain string concatenation.
 * Most paths are appended to OnAirConsts.publicUrl() and end with the faBuAppCode() suffix. The
 * newer TV endpoints sit under publicUrlForTv() and take no suffix.
 */
package com.evterio.frequencyroom.network;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.frequencyroom.model.TvContains;

public class Api {

    /**
     * Any type other than the exact TV label, the radio label included, yields the radio list URL;
     * a null type throws NullPointerException, because equals is called on it.
     */
    public static String queryTvRadioList(String type){
        if (type.equals(TvContains.LIVE_TV)) {
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/tvPlusQueryPage" + OnAirConsts.faBuAppCode();
        }else {
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/listenRadio/queryPage" + OnAirConsts.faBuAppCode();
        }
    }

    /**
     * Uses the same TV-or-else rule and null behaviour as queryTvRadioList.
     */
    public static String queryTvRadioSpecial(String type){
        if (type.equals(TvContains.LIVE_TV)) {
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryTvSpecial" + OnAirConsts.faBuAppCode();
        }else {
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryListenRadioSpecial" + OnAirConsts.faBuAppCode();
        }
    }

    public static String querySpecialDocList() {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode();
    }

    public static String queryTvRadioPrograms() {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryTvRadioPrograms" + OnAirConsts.faBuAppCode();
    }

    /**
     * channelId goes into the path as a raw segment and is not URL-encoded here.
     */
    public static String queryTvRadioProgramsNew(String channelId) {
        return OnAirConsts.publicUrlForTv()+"public/third/channel/tv/" + channelId + "/program/list";
    }

    public static String tvPlusQueryPageNew() {
        return OnAirConsts.publicUrlForTv()+"public/third/channel/tv/page" ;
    }

    public static String updateTvUrl() {
        return OnAirConsts.publicUrlForTv()+"public/third/refresh/play/url" ;
    }

    /**
     * Returns the same URL as queryTvRadioList called with a non-TV type.
     */
    public static String listenRadioPage() {
        return OnAirConsts.publicUrl()+"api/xy/toc/v1/listenRadio/queryPage" + OnAirConsts.faBuAppCode();
    }

    public static String queryVodColumn(){
        return OnAirConsts.publicUrl()+"dazzle/api/column/v1/queryVodColumn" + OnAirConsts.faBuAppCode();
    }


    public static String querySubColumn(){
        return OnAirConsts.publicUrl()+"dazzle/api/column/v1/querySubColumn" + OnAirConsts.faBuAppCode();
    }

}
