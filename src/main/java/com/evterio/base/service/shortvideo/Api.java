/*
 * Builds request URLs by joining a base from OnAirConsts, an endpoint path and an app-code suffix.
 */
package com.evterio.base.service.shortvideo;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    /**
     * 获取验证地址
     *
     * @return
     */
    public static String getAuthToken() {
        return OnAirConsts.PUBLIC + "api/user/fans/v1/getAuthToken" + OnAirConsts.appCode();
    }

    /**
     * 短视频发布
     *
     * @return
     */
    public static String createSmallVideo() {
        // Uses publicUrl() and faBuAppCode(), not the PUBLIC field and appCode() that getAuthToken
        // uses.
        return OnAirConsts.publicUrl() + "dazzle/api/doc/v1/createSmallVideo" + OnAirConsts.faBuAppCode();

    }
}
