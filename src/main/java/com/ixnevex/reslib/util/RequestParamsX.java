/*
 * Request parameters that add the tenant id from the build's tenantid resource whenever the
 * application object is available.
 */
package com.ixnevex.reslib.util;

import android.text.TextUtils;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.model.R;
import com.loopj.android.http.RequestParams;

/**
 * 本系接口的请求参数：在调用方的参数之外带上租户号(tenantid)，服务端据此区分租户。
 */
public class RequestParamsX extends RequestParams {

    public RequestParamsX() {
        super();
        // While ExceptionApplication.app is null, or when the resource is empty, no tenantid is
        // added and the request goes out without it.
        if (ExceptionApplication.app != null) {
            String tenantid = ExceptionApplication.app.getResources().getString(R.string.tenantid);
            if (!TextUtils.isEmpty(tenantid)) {
                put("tenantid", tenantid);
            }
        }
    }
}
