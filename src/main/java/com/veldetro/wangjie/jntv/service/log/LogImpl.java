/*
 * Reports user actions to server endpoints: page views, shares, logins, comments, likes, saves,
 * follows, invite-code recommendations and publications. Each method builds a String map of form
 * parameters from a StatisticsInfo, or from an invite code, and URL-encodes free-text values as
 * UTF-8. It then sends the map through the DefaultHttpManager singleton with a callback that
 * handles the reply. Most callbacks treat a parsed JSON body whose "code" is 0 as success; login
 * alone uses callForStringData and only logs the raw body. No state is kept between calls, but
 * several methods write defaults back into the StatisticsInfo they are given.
 */
package com.veldetro.wangjie.jntv.service.log;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.veldetro.wangjie.jntv.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so every method stands alone and may be called in any order; results reach
 * callers only through the optional PvCallBack or LikeCallBack, or through toasts and log lines.
 */
public class LogImpl implements ILog {
    @Override
    public void addActionLogByPv(StatisticsInfo statisticsInfo, final PvCallBack pvCallBack) {
        // The endpoint depends on docType, so view reports for different document types go to the
        // URL that Api builds for each type.
        String url = Api.addActionLogByPv(statisticsInfo.docType);
        Map<String, String> params = new HashMap<>();
        // The company id comes from the app constant here, whereas most other reports send
        // statisticsInfo.docCompanyId.
        params.put("docCompanyId", OnAirConsts.COMPANY_ID);
        // Only docUserId is guarded against null, where it becomes an empty string; the other
        // fields go into the map as they are, null included.
        params.put("docUserId", statisticsInfo.docUserId == null ? "" : statisticsInfo.docUserId);
        params.put("docId", statisticsInfo.docId);
        params.put("pageId", statisticsInfo.pageId);
        // TextUtils.isEmpty is true for both null and "", so either case sends "normal"; the other
        // reports fall back to "dazzle" instead.
        params.put("source", TextUtils.isEmpty(statisticsInfo.source) ? "normal" : statisticsInfo.source);
        params.put("watchSource", "0");
        params.put("type", statisticsInfo.type);
        Log.d("cdvcloudlog", "浏览日志上报params：" + params.toString());
        Log.d("http", "浏览日志上报url: " + url);
        // Every request in this class passes 1 as the first argument to the same manager, so any
        // change to it should be made consistently.
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // A body that fastjson cannot turn into an object yields null here, and the null
                // checks below then count it as a failure.
                JSONObject jsonObject = JSON.parseObject(result);
                if (pvCallBack != null) {
                    // The caller learns the outcome before the local logging: true only for a
                    // non-null body with code 0, false for any other reply.
                    pvCallBack.onPvBack(jsonObject!=null&&jsonObject.getInteger("code") == 0);
                }
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "浏览日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "浏览日志上报失败: " + result);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "浏览日志上报失败: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void addActionLogByShare(StatisticsInfo statisticsInfo) {
        Log.d("cdvcloudlog", "分享日志上报： docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", " +
                "userId: " + statisticsInfo.userId + ", docType: " + statisticsInfo.docType + ", docCompanyId: " + statisticsInfo.docCompanyId + ", " +
                "title:" + statisticsInfo.title + ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", " +
                "type:" + statisticsInfo.type + ", shareChannel:" + statisticsInfo.shareChannel);
        // As with page views, the share URL is chosen by docType.
        String url = Api.addActionLogByShare(statisticsInfo.docType);
        Map<String, String> params = new HashMap();
        params.put("docId", statisticsInfo.docId);
        try {
            // The title must be non-null, because only the encoding exception is caught; for
            // example, "a b" is sent as "a+b".
            params.put("beCountName", URLEncoder.encode(statisticsInfo.title, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("beCountName", "");
        }
        // The device identifier from ApplicationUtils.getImei, read with the context held by
        // RippleApi, serves as the fingerprint.
        params.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        params.put("type", statisticsInfo.type);
        params.put("token", "TOKEN");
        params.put("source", TextUtils.isEmpty(statisticsInfo.source) ? "dazzle" : statisticsInfo.source);
        // The default user name is written into the caller's StatisticsInfo, so the object still
        // carries it after this call returns.
        if (TextUtils.isEmpty(statisticsInfo.userName)) {
            statisticsInfo.userName=OnAirConsts.APP_USER_NAME;
        }
        try {
            // Encoding happens after the default is filled in, so an empty name is never what gets
            // encoded here.
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("shareChannel", statisticsInfo.shareChannel);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "分享日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "分享日志上报失败: " + result);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "分享日志上报失败: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void addActionLogByLogin(StatisticsInfo statisticsInfo) {
        Log.d("cdvcloudlog", "登录日志上报： provice:" + statisticsInfo.provice + ", city: " + statisticsInfo.city + ", district: " + statisticsInfo.district);
        // The login URL takes no document type, unlike the view and share URLs.
        String url = Api.addActionLogByLogin();
        Map<String, String> params = new HashMap();
        try {
            // The user id comes from the IUserData service; a null or empty id falls back to the
            // device identifier, and any exception in the lookup sends "".
            String userId = IService.getService(IUserData.class).getUserId();
            params.put("userId", (userId == null || userId.length() < 1) ? ApplicationUtils.getImei(RippleApi.getInstance().getContext()) : userId);
        } catch (Exception e) {
            e.printStackTrace();
            params.put("userId", "");
        }
        try {
            // NullPointerException is caught together with the encoding error, so a null province,
            // city or district is sent as "" rather than ending the report.
            params.put("provice", URLEncoder.encode(statisticsInfo.provice, "utf-8"));
        } catch (UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
            params.put("provice", "");
        }
        try {
            params.put("city", URLEncoder.encode(statisticsInfo.city, "utf-8"));
        } catch (UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
            params.put("city", "");
        }
        try {
            params.put("district", URLEncoder.encode(statisticsInfo.district, "utf-8"));
        } catch (UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
            params.put("district", "");
        }
        // The body is not parsed: any reply that reaches handleResponse is logged as a success
        // together with the raw text, and an error is logged without a stack trace.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("cdvcloudlog", "登录日志上报成功: " + result);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d("cdvcloudlog", "登录日志上报失败: " + throwable.getMessage());
            }
        });
    }
    @Override
    public void addActionLogByComment(StatisticsInfo statisticsInfo) {
        String url = Api.addActionLogByComment();
        Map<String, String> params = new HashMap();
        params.put("docId", statisticsInfo.docId);
        // An empty or null source becomes "dazzle", the same default used by share, save, follow
        // and publish.
        params.put("source", TextUtils.isEmpty(statisticsInfo.source) ? "dazzle" : statisticsInfo.source);
        // The caller's object receives the default user name, the same way share does.
        if (TextUtils.isEmpty(statisticsInfo.userName)) {
            statisticsInfo.userName=OnAirConsts.APP_USER_NAME;
        }
        try {
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        // The document owner id is taken from the signed-in user in IUserData, not from
        // statisticsInfo.docUserId.
        params.put("docUserId", IService.getService(IUserData.class).getUserId());
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("docType", statisticsInfo.docType);
        Log.d("http", "url: " + url);
        Log.d("http", "评论日志上报参数: " + params.toString());
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "评论日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "评论日志上报失败: " + result);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "评论日志上报失败: " + throwable.getMessage());
            }
        });
    }
    @Override
    public void addActionLogByLike(StatisticsInfo statisticsInfo,final LikeCallBack likeBack) {
        String url = Api.addActionLogByLike();
        // The caller's docCompanyId is overwritten with the app company id before it is copied
        // into the map, so whatever value was passed in never reaches the server.
        statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
        Map<String, String> params = new HashMap();
        params.put("docId", statisticsInfo.docId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("docType", statisticsInfo.docType);
        // watchSource is fixed to "0", the same value the view report sends.
        params.put("watchSource", "0");
        params.put("pageId", statisticsInfo.pageId);
        Log.d("cdvcloudlog", "点赞日志上报：" +params.toString());
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("qqqqq", "点赞返回=="+result);
                JSONObject jsonObject = JSON.parseObject(result);
                // status starts false and becomes true only for a parsed body with code 0, which
                // is the value handed to likeBack.
                boolean status=false;
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    status=true;
                } else {
                    String message="点赞失败";
                    status = false;
                    // Code 2003 and every other non-zero code show the same toast: the server's
                    // non-empty "message", or else the fixed default text.
                    if (jsonObject!=null&&jsonObject.getInteger("code") == 2003) {
                        ToastUtils.show((jsonObject!=null&&jsonObject.getString("message")!=null&&jsonObject.getString("message").length()>0) ? jsonObject.getString("message") : message);
                    } else {
                        ToastUtils.show((jsonObject!=null&&jsonObject.getString("message")!=null&&jsonObject.getString("message").length()>0) ? jsonObject.getString("message") : message);
                    }
                }
                // The callback runs after any toast, and it is skipped when the caller passed
                // null.
                if (likeBack!=null){
                    likeBack.onLikeBack(status);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A network failure reports false to likeBack but shows no toast, unlike a failed
                // reply from the server.
                throwable.printStackTrace();
                if (likeBack!=null){
                    likeBack.onLikeBack(false);
                }
                Log.d("cdvcloudlog", "点赞日志上报失败: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void addActionLogByKeep(StatisticsInfo statisticsInfo){
        // The save URL, like the comment, like, follow, recommend and publish URLs, takes no
        // docType.
        String url = Api.addActionLogByKeep();
        Log.d("cdvcloudlog", "收藏日志上报： docId" + statisticsInfo.docId + ", source: " + statisticsInfo.source + ", " +
                "userId: " + statisticsInfo.userId + ", docType: " + statisticsInfo.docType + ", docCompanyId: " + statisticsInfo.docCompanyId + ", " +
                "title:" + statisticsInfo.title + ", userName:" + statisticsInfo.userName + ", pageId:" + statisticsInfo.pageId + ", " +
                "type:" + statisticsInfo.type);
        Map<String, String> params = new HashMap();
        params.put("docId", statisticsInfo.docId);
        params.put("source", TextUtils.isEmpty(statisticsInfo.source) ? "dazzle" : statisticsInfo.source);
        // The caller's object receives the default user name, as in share and comment.
        if (TextUtils.isEmpty(statisticsInfo.userName)) {
            statisticsInfo.userName=OnAirConsts.APP_USER_NAME;
        }
        try {
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("docUserId", statisticsInfo.docUserId);
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("docType", statisticsInfo.docType);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // A successful save is silent; any other reply shows the server's non-empty
                // message, or else the default text.
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                } else {
                    ToastUtils.show((jsonObject!=null&&jsonObject.getString("message")!=null&&jsonObject.getString("message").length()>0) ? jsonObject.getString("message") : "收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Network errors during a save are only logged and never shown to the user.
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "收藏日志上报失败: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void addActionLogByAttention(StatisticsInfo statisticsInfo) {
        Log.d("cdvcloudlog", "关注粉丝日志上报： userName" + statisticsInfo.userName + ", source: " + statisticsInfo.source + ", " +
                "pageId: " + statisticsInfo.pageId + ", beAttentionCompanyId: " + statisticsInfo.beAttentionCompanyId + ", beAttentionFansId: " + statisticsInfo.beAttentionFansId);
        String url = Api.addActionLogByAttention();
        Map<String, String> params = new HashMap();
        // The default user name is filled into the caller's object before encoding, as in share,
        // comment and save.
        if (TextUtils.isEmpty(statisticsInfo.userName)) {
            statisticsInfo.userName=OnAirConsts.APP_USER_NAME;
        }
        try {
            params.put("userName", URLEncoder.encode(statisticsInfo.userName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("source", TextUtils.isEmpty(statisticsInfo.source) ? "dazzle" : statisticsInfo.source);
        params.put("pageId", statisticsInfo.pageId);
        // The ids of the followed company and fan are sent unchecked, so null values pass straight
        // into the map.
        params.put("beAttentionCompanyId", statisticsInfo.beAttentionCompanyId);
        params.put("beAttentionFansId", statisticsInfo.beAttentionFansId);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "关注粉丝日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "关注粉丝日志上报失败: " + result);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "关注粉丝日志上报失败: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void addActionLogByRecommend(String inviteCode) {
        Log.d("cdvcloudlog", "推荐粉丝日志上报： inviteCode" + inviteCode);
        String url = Api.addActionLogByRecommend();
        Map<String, String> params = new HashMap();
        try {
            // The sender is named by the signed-in user's nickname, which must be non-null,
            // because only the encoding exception is caught.
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        params.put("inviteCode", inviteCode);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + result);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + throwable.getMessage());
            }
        });
    }

    @Override
    public void addActionLogByPublicDoc(StatisticsInfo statisticsInfo) {
        String url = Api.addActionLogByPublicDoc();
        Map<String, String> params = new HashMap();
        try {
            // The publisher name comes from the signed-in user's nickname, not from
            // statisticsInfo.userName.
            params.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("userName", "");
        }
        try {
            // statisticsInfo.name must be non-null; an encoding failure alone falls back to "".
            params.put("name", URLEncoder.encode(statisticsInfo.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params.put("name", "");
        }
        params.put("docId", statisticsInfo.docId);
        params.put("bussinessType", statisticsInfo.bussinessType);
        params.put("source", TextUtils.isEmpty(statisticsInfo.source) ? "dazzle" : statisticsInfo.source);
        // As in comment, the signed-in user's id is sent as docUserId.
        params.put("docUserId", IService.getService(IUserData.class).getUserId());
        params.put("pageId", statisticsInfo.pageId);
        params.put("docCompanyId", statisticsInfo.docCompanyId);
        params.put("docType", statisticsInfo.docType);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // Success means code 0 in a parsed body; any other reply is logged with its raw
                // text, and nothing is shown to the user.
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "发布日志上报成功");
                } else {
                    Log.d("cdvcloudlog", "发布日志上报失败: " + result);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "发布日志上报失败: " + throwable.getMessage());
            }
        });
    }

}
