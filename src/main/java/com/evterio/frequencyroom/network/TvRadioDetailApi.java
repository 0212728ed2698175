/*
 * Sends the like, collection and interaction-state requests for one document, named by the id
 * given at construction, and pushes the results to an optional TvRadioDetailListener. Each network
 * method goes through the shared DefaultHttpManager. When the JSON code is 0, it forwards the new
 * state to the listener, and some methods also show a toast. Every listener call is guarded by a
 * null check on mListener, so results that arrive before setmListener is called are dropped.
 */
package com.evterio.frequencyroom.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class TvRadioDetailApi {
    private String id;
    private String title;
    private String type;
    private int currentNum;
    private TvRadioDetailListener mListener;
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupported, int supportNum) {
            currentNum = supportNum;
            updateLikepicStatus(isSupported, supportNum);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            currentNum = supportNum;
            updateLikepicStatus(true, supportNum);
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            currentNum = supportNum;
            updateLikepicStatus(false, supportNum);
        }

        @Override
        public void failed(boolean isAdd) {
            ToastUtils.show(isAdd ? "点赞失败" : "取消点赞失败");
        }
    };

    public void setTitleType(String title, String type) {
        this.title = title;
        this.type = type;
    }

    /**
     * Forwards to the listener only when one is set; with none, the update is silently lost.
     */
    private void updateLikepicStatus(boolean isSupported, final int supportNum) {
        if (mListener != null) {
            mListener.changeLikeStatus(isSupported, supportNum);
        }
    }

    /**
     * Logs a like through the ILog service and shows the new count only if the callback reports
     * success, as cLikeNum + 1, so 7 becomes 8. A failed like changes nothing on screen.
     */
    public void addLike(final int cLikeNum) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(), new ILog.LikeCallBack() {

            @Override
            public void onLikeBack(boolean isLiked) {
                if (isLiked)
                    updateLikepicStatus(true, cLikeNum + 1);
            }
        });
    }

    /**
     * Each like log is tagged with docType liveRoom, the constructor id as docId, and a fixed
     * watchSource of 0.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docType = "liveRoom";
        info.docId = id;
        info.watchSource = "0";
        return info;
    }
    /**
     * The id becomes the docId of every request and log entry this object sends.
     */
    public TvRadioDetailApi(String id) {
        this.id = id;
    }

    /**
     * Fetches collect, like and comment state for the id and pushes all three to the listener when
     * code is 0; any other code does nothing.
     */
    public void queryInteractiveData() {
        String url = CommonApi.queryInteractiveData();
        Map<String, String> params = new HashMap<>();
        params.put("docId", id);
        DefaultHttpManager.getInstance().callForJsonData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", data + "");
                com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(data);
                if (jsonObject1 != null && jsonObject1.getInteger("code") == 0) {
                    com.alibaba.fastjson.JSONObject data1 = jsonObject1.getJSONObject("data");
                    if (mListener != null) {
                        mListener.changeCollectStatus(data1.getBoolean("isKeep"));
                        // The data object must hold isKeep, isLike, like and comment, since the
                        // boxed values are unboxed into the listener's primitive parameters.
                        mListener.changeLikeStatus(data1.getBoolean("isLike"), data1.getInteger("like"));
                        mListener.updateCommentNum(data1.getInteger("comment"));
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }

        });
    }

    /**
     * Posts the docId as a JSON body; on code 0 it shows a toast and reports not collected, and a
     * non-zero code shows nothing.
     */
    public void cancelCollect() {
        String url = CommonApi.cancelFocus();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docId", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", data + "");
                com.alibaba.fastjson.JSONObject jsonObject2 = JSON.parseObject(data);
                if (jsonObject2 != null && jsonObject2.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏");
                    if (mListener != null) {
                        mListener.changeCollectStatus(false);
                    }
                }

            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }

        });
    }

    /**
     * docType is tv only for the exact string tv; null or any other value sends radio, so
     * addCollect("TV") is sent as radio.
     */
    public void addCollect(String docTypeParam) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docId",id);
        if(docTypeParam != null && docTypeParam.equals("tv")){
            jsonObject.put("docType","tv");
        }else {
            jsonObject.put("docType","radio");
        }

        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(data);
                // On code 0 the listener is updated before the success toast; any other code shows
                // the failure toast and leaves the state unchanged.
                if (jsonObject1 != null && jsonObject1.getInteger("code") == 0) {
                    if (mListener != null) {
                        mListener.changeCollectStatus(true);
                    }
                    ToastUtils.show("收藏成功");
                } else {
                    ToastUtils.show("收藏失败");

                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("收藏失败");
            }

        });
    }


    /**
     * Register the listener before starting requests, since earlier responses are not replayed.
     */
    public void setmListener(TvRadioDetailListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the like count and state, the collection state and the comment count parsed from
     * server responses.
     */
    public interface TvRadioDetailListener {
        void changeLikeStatus(boolean isLiked, int likeSize);

        void changeCollectStatus(boolean isCollected);

        void updateCommentNum(int commentNum);

    }

}
