/*
 * Builds endpoint URLs for the UGC feature. Each method joins a base URL, a fixed path and the
 * app-code suffix from OnAirConsts, reading them afresh on each call. All but createAppPost use
 * publicUrl() as the base; createAppPost uses PUBLIC3. Callers get only the URL string and make
 * the request themselves.
 */
package com.evterio.news.page.baoliao.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    public static String createUgc() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/createUgc" + OnAirConsts.faBuAppCode();
    }

    public static String createAppPost() {
        return OnAirConsts.PUBLIC3 + "api/xy/app/v1/createAppPost" + OnAirConsts.faBuAppCode();
    }

    public static String queryUgcType() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/queryUgcType" + OnAirConsts.faBuAppCode();
    }

    public static String queryUgcPage() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/queryUgcPage" + OnAirConsts.faBuAppCode();
    }

    public static String queryMyUgc() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/queryMyUgc" + OnAirConsts.faBuAppCode();
    }

    public static String shieldUgc() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/shieldUgc" + OnAirConsts.faBuAppCode();
    }

    public static String shieldUgcUser() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/shieldUgcUser" + OnAirConsts.faBuAppCode();
    }

    public static String queryUgcByDocId() {
        return OnAirConsts.publicUrl() + "dazzle/api/ugc/v1/queryUgcByDocId" + OnAirConsts.faBuAppCode();
    }

    /**
     * This and createFeedBack share the publicUrl() base but use api/xy paths instead of dazzle
     * paths.
     */
    public static String createActions() {
        return OnAirConsts.publicUrl() + "api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode();
    }
    public static String createFeedBack() {
        return OnAirConsts.publicUrl() + "api/xy/suggestion/v1/create" + OnAirConsts.faBuAppCode();
    }
    public static String queryUgcShareUrl(String ugcId){
        return OnAirConsts.publicUrl()+"api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }
}
