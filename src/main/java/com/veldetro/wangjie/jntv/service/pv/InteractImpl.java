/*
 * Sends like, unlike, count and report requests to the server and turns each JSON reply into
 * SupportCallback calls. addSupportNew and cancelSupportNew post a JSON body with the access token
 * and the target id and type. A reply whose code is 0 counts as success. A nonzero code, a reply
 * that parses to null, or a transport error calls failed, with true on the add path and false on
 * the cancel path. After a successful cancel, cancelSupportNew also starts addOneCount with
 * operation -3, a request built from a string map. jubao posts a report about an article and only
 * shows a toast.
 */
package com.veldetro.wangjie.jntv.service.pv;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no fields, so the state of each call lives only in its arguments and in the anonymous
 * callback it creates.
 */
public class InteractImpl implements IInteract {

    /**
     * Posts a like for supportInfo.id and supportInfo.type with an empty beLikeName. On code 0 the
     * callback gets the locally computed supportInfo.countNum + 1 rather than a value from the
     * reply, so 41 becomes 42. Unlike cancelSupportNew, no addOneCount request follows the
     * success.
     */
    @Override
    public void addSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.addLikeNew();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", SystemClock.currentThreadTimeMillis());
        params.put("beLikeId", supportInfo.id);
        params.put("beLikeName", "");
        params.put("beLikeType", supportInfo.type);
        Log.d("TAG", "new_url:" + url);
        Log.d("TAG", "params:" + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "--data:" + data);
                        // A reply that parses to null takes the else branch below and is reported
                        // as failed(true), the same as a nonzero code.
                        JSONObject jobj = JSON.parseObject(data);
                        if (jobj != null) {
                            int status = jobj.getInteger("code");
                            if (status == 0) {
                                if (supportCallback != null)
                                    supportCallback.addSupportSuccess(supportInfo.countNum + 1);
                            } else {
                                if (supportCallback != null)
                                    supportCallback.failed(true);
                            }
                        } else {
                            if (supportCallback != null)
                                supportCallback.failed(true);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        if (supportCallback != null)
                            supportCallback.failed(true);
                    }
                });
    }

    /**
     * cancelLikeNew
     */
    @Override
    public void cancelSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        // Mirrors addSupportNew against the cancel endpoint and sends no beLikeName. On code 0 it
        // reports countNum - 1, so 42 becomes 41. Every failure path calls failed(false).
        String url = CommonApi.cancelLikeNew();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", SystemClock.currentThreadTimeMillis());
        params.put("beLikeId", supportInfo.id);
        params.put("beLikeType", supportInfo.type);
        Log.d("TAG", "new_url:" + url);
        Log.d("TAG", "params:" + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "--data:" + data);
                        JSONObject jobj = JSON.parseObject(data);
                        if (jobj != null) {
                            int status = jobj.getInteger("code");
                            if (status == 0) {
                                // Operation -3 sends num "0" and is neither 1 nor -1, so
                                // addOneCount makes no success call of its own. The
                                // cancelSupportSuccess on the next line is the only success the
                                // caller sees. Failures in that request's reply are also not
                                // reported for -3.
                                addOneCount(supportInfo, -3, supportCallback);
                                if (supportCallback != null)
                                    supportCallback.cancelSupportSuccess(supportInfo.countNum - 1);
                            } else {
                                if (supportCallback != null)
                                    supportCallback.failed(false);
                            }
                        } else {
                            if (supportCallback != null)
                                supportCallback.failed(false);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        if (supportCallback != null)
                            supportCallback.failed(false);
                    }
                });

    }

    /**
     * Sends a count update as a string map with these fields: the user's nickname and the item
     * name, both URL-encoded as UTF-8, the item id, the type, the countType, and a num derived
     * from currOper. For currOper 1 the reply's data.num goes to addSupportSuccess, and for -1 it
     * goes to cancelSupportSuccess. Any other operation gets no success call. Callbacks of every
     * kind fire only when supportInfo.ACTION is 1.
     */
    @Override
    public void addOneCount(final SupportInfo supportInfo, final int currOper, final SupportCallback supportCallback) {
        final String url = CommonApi.addCount();
        Map<String, String> params = new HashMap<>();
        try {
            // The platform always supports UTF-8, so the empty-name fallback in the catch block is
            // not expected to run.
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("beCountId", supportInfo.id);
        try {
            params.put("beCountName", URLEncoder.encode(supportInfo.name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("beCountName", "");
        }
        params.put("type", supportInfo.type);
        params.put("token", "TOKEN");
        // Operations below -1 send num "0", and all others send their own value, so 1 sends "1"
        // and -1 sends "-1".
        if (currOper < -1)
            params.put("num", "0");
        else
            params.put("num", "" + currOper);
        params.put("countType", supportInfo.countType);
        // sid is attached only for currOper 1.
        if (currOper == 1)
            params.put("sid", supportInfo.sid);
        Log.d("===addOneCountHttp", url);
        Log.d("===addOneCountParams", params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "--data_count:" + data);
                        JSONObject jobj = JSON.parseObject(data);
                        if (jobj != null) {
                            int status = jobj.getInteger("code");
                            // A nonzero code reports failed() the same way an unparsed reply does.
                            if (status == 0) {
                                JSONObject dataobj = jobj.getJSONObject("data");
                                final int num = dataobj.getInteger("num");
                                // With any ACTION other than 1, the reply is parsed but the caller
                                // receives no callback at all.
                                if (supportInfo.ACTION == 1) {
                                    if (currOper == -1) {
                                        if (supportCallback != null)
                                            supportCallback.cancelSupportSuccess(num);
                                    } else if (currOper == 1) {
                                        if (supportCallback != null)
                                            supportCallback.addSupportSuccess(num);
                                    }

                                }
                            } else {
                                if (supportInfo.ACTION == 1)
                                    if (supportCallback != null && currOper != -2 && currOper != -3)
                                        supportCallback.failed(currOper == 1);
                            }
                        } else {
                            if (supportInfo.ACTION == 1)
                                if (supportCallback != null && currOper != -2 && currOper != -3)
                                    supportCallback.failed(currOper == 1);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        // Unlike the reply branches, a transport error reports failed for every
                        // operation when ACTION is 1, including -2 and -3. The flag is true only
                        // for currOper 1.
                        if (supportInfo.ACTION == 1)
                            if (supportCallback != null)
                                supportCallback.failed(currOper == 1);
                    }
                });
    }


    /**
     * create_report
     */
    @Override
    public void jubao(String contentId, String type, final SupportCallback supportCallback) {
        // Posts a report of contentId as a JSON string with the given type, contentType fixed to
        // "article" and an empty desc. A fixed toast message appears for any reply that parses to
        // an object, whatever its code. onResponseError does nothing.
        final String url = CommonApi.createReport();
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("contentType", "article");
        params.put("type", type);
        params.put("desc", "");
        Log.d("===addOneCountHttp", url);
        Log.d("===addOneCountParams", JSONObject.toJSONString(params));
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, JSONObject.toJSONString(params),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "--jubaojubaojubaojubaojubao========:" + data);
                        JSONObject jobj = JSON.parseObject(data);
                        if (jobj != null) {
                            ToastUtils.show("举报成功");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                    }
                });

    }


}
