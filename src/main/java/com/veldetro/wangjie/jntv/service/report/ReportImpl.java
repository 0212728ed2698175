/*
 * Submits a content report built from ReportInfo and reduces the server reply to a single boolean
 * for the caller. The four ReportInfo fields go out as a JSON string body. The reply counts as
 * success only when it parses to an object whose code is 0.
 */
package com.veldetro.wangjie.jntv.service.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.veldetro.wangjie.jntv.network.Api;

public class ReportImpl implements IReport {

    @Override
    public void startReport(ReportInfo reportInfo, final CallBack callBack) {
        // callBack must not be null, because both the reply path and the transport-error path call
        // it unconditionally.
        String url = Api.createReport();
        JSONObject params = new JSONObject();
        params.put("contentId", reportInfo.contentId);
        params.put("contentType", reportInfo.contentType);
        params.put("desc", reportInfo.desc);
        params.put("type", reportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        // success starts false, so a reply that parses to null or carries a
                        // nonzero code reports false. For example, {"code":0} reports true and
                        // {"code":3} reports false.
                        boolean success = false;
                        JSONObject jobj = JSON.parseObject(data);
                        if (jobj != null) {
                            int status = jobj.getInteger("code");
                            if (status == 0) {
                                success = true;
                            }
                        }
                        callBack.reportCallBack(success);
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // A transport error reports the same false as a rejected reply, so the
                        // caller cannot tell the two apart.
                        callBack.reportCallBack(false);
                    }

                });
    }

}
