/*
 * Wraps the HTTP calls behind one media number's detail screen and reports their outcomes through
 * a single DetailDataListener. The instance holds three things: the media number id sent with each
 * request, the page type that chooses the article type, and a timestamp cursor carried from one
 * list page to the next. Because of that cursor, each page after the first depends on the page
 * before it. queryDetail, getContentOfficial4Page, queryFocus, addFocus and cancelFocus each send
 * one request through DefaultHttpManager and answer only inside its callback. The follow calls
 * take the signed-in user's id from IUserData and send it together with OnAirConsts.COMPANY_ID.
 */
package com.evterio.medianumber.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.TypeMediaConsts;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.model.MediaNumPublishInfo;
import com.evterio.medianumber.model.MediaNumPublishListResult;
import com.evterio.medianumber.model.MediaNumberDetailResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 自媒体详情页接口集合
public class MediaNumberDetailApi {
    /**
     * Sent as mediaNumberId in the detail and list requests and as attentionFansId in the follow
     * requests.
     */
    private String fansId;
    /**
     * Set only by the two-argument constructor, otherwise null. It is passed to
     * TypeMediaConsts.getArticleType when building the list request and when tagging each returned
     * item.
     */
    private String pageType;
    /**
     * Should be set through setDetailDataListener before any request, so that responses have
     * somewhere to go.
     */
    private DetailDataListener detailDataListener;
    /**
     * Paging cursor that starts at 0. It is the ctimeStamp of the last item on the latest
     * non-empty page, or that item's publishTime when ctimeStamp is below 1. It is sent for every
     * page except page 1.
     */
    private long timeStamp;
    /**
     * The latest list passed to handlerList; queryViewCount hands this list back to the listener.
     */
    private List<MediaNumPublishInfo> results;

    /**
     * Leaves pageType null, so list requests pass null to TypeMediaConsts.getArticleType.
     */
    public MediaNumberDetailApi(String fansId) {
        this.fansId = fansId;
    }

    /**
     * Changes only the id; timeStamp and results keep the values left by the previous id.
     */
    public void setFansAndMediaId(String fansId) {
        this.fansId = fansId;
    }

    public MediaNumberDetailApi(String fansId, String pageType) {
        this.fansId = fansId;
        this.pageType = pageType;
    }

    public void setDetailDataListener(DetailDataListener detailDataListener) {
        this.detailDataListener = detailDataListener;
    }

    /**
     * 查询自媒体详情
     */
    public void queryDetail(final boolean isResume) {
        String url = Api.queryColorfulFansDetail();
        Map<String, String> map = new HashMap<>();
        map.put("mediaNumberId", fansId);
        DefaultHttpManager.getInstance().callForStringData(
                1, url, map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("queryColorfulFansDetail", response);
                        if (response != null) {
                            MediaNumberDetailResult result = JSON.parseObject(response, MediaNumberDetailResult.class);
                            // Success needs a non-null body, code 0 and non-null data. A body with
                            // any other code, or with no data, goes to onDetailInfoFail, the same
                            // as a null body.
                            if (result != null && result.getCode() == 0 && result.getData() != null) {
                                if (detailDataListener != null) {
                                    detailDataListener.onDetailInfoSuccess(result.getData(), isResume);
                                }
                            } else {
                                if (detailDataListener != null) {
                                    detailDataListener.onDetailInfoFail(isResume);
                                }
                            }
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.onDetailInfoFail(isResume);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Transport errors are reported the same way as a bad response.
                        e.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.onDetailInfoFail(isResume);
                        }
                    }
                });
    }

    /**
     * 获取文章列表数据
     *
     * @param pageNo 页码
     */
    public void getContentOfficial4Page(final int pageNo) {
        String url = Api.getContentOfficial4Page();
        Map<String, String> map = new HashMap<>();
        map.put("mediaNumberId", fansId);
        // Page size is fixed at 10 items.
        map.put("size", "10");
        map.put("articleType", TypeMediaConsts.getArticleType(pageType));
        // Page 1 sends no cursor, and any other pageNo sends the one left by the previous page.
        // For example, if page 1 ends with ctimeStamp 1700, page 2 sends timeStamp "1700". pageNo
        // itself is never sent; it only decides whether the cursor goes along, and it is echoed
        // back to the listener.
        if (pageNo != 1) {
            map.put("timeStamp", timeStamp + "");
        }

        DefaultHttpManager.getInstance().callForStringData(
                1, url, map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "handleResponse: " + response);
                        MediaNumPublishListResult result = JSON.parseObject(response, MediaNumPublishListResult.class);
                        // An empty or failed page is reported as onListSuccess with a null list
                        // rather than through a failure callback. In that case timeStamp and
                        // results are left untouched.
                        if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                            handlerList(pageNo, result.getData());
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.onListSuccess(pageNo, null);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Transport errors are likewise reported as a null list for the same
                        // pageNo.
                        e.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.onListSuccess(pageNo, null);
                        }
                    }
                });
    }

    /**
     * Maps the four page-type labels to article type codes "0", "1", "3" and "2". Anything else,
     * including null, maps to an empty string.
     */
    private String getArticleType(String pageType) {
        if ("动态".equals(pageType)) {
            return "0";
        } else if ("文章".equals(pageType)) {
            return "1";
        } else if ("视频".equals(pageType)) {
            return "3";
        } else if ("图集".equals(pageType)) {
            return "2";
        } else {
            return "";
        }
    }

    /**
     * 处理文章列表数据
     *
     * @param pageNo 页码
     * @param list   一次请求返回的数据
     */
    private void handlerList(final int pageNo, List<MediaNumPublishInfo> list) {
        // Stores the list before the size check, so results holds whatever list was passed in
        // last.
        results = list;
        if (list!=null&&list.size() > 0) {
            // 前端添加filed字段，用于区分，普通列表和视频列表
            for (int i = 0; i < list.size(); i++) {
                // Stamps each item with the numeric article type for pageType, overwriting what
                // the server sent. For example, a code of "3" gives 3 on every item.
                list.get(i).setArticleType(Integer.parseInt(TypeMediaConsts.getArticleType(pageType)));
            }
            // The cursor comes from the last item. For example, if that item has ctimeStamp 0 and
            // publishTime 1650, timeStamp becomes 1650.
            timeStamp = list.get(list.size() - 1).getCtimeStamp();
            if (timeStamp < 1) {
                timeStamp = list.get(list.size() - 1).getPublishTime();
            }
            // The listener is called only after the cursor has moved, so a next-page request made
            // inside onListSuccess already sends the new timeStamp.
            detailDataListener.onListSuccess(pageNo, list);
        }
    }

    /**
     * 查询每篇文章的阅读量
     */
    private void queryViewCount(final int pageNo) {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> map = new HashMap<>();
        map.put("token", "TOKEN");
        String beCountIds = buildIds();
        map.put("beCountIds", beCountIds);
        // When buildIds returns an empty string, no request is made and the stored results go
        // straight to onListSuccess.
        if (TextUtils.isEmpty(beCountIds)) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(pageNo, results);
            }
        } else {
            DefaultHttpManager.getInstance().callForStringData(
                    1, url, map, new DefaultHttpCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            JSONObject object = JSON.parseObject(response);
                            if (object != null) {
                                // setViewCount runs only for code 0. Any other code, a null body
                                // or a transport error still delivers results unchanged through
                                // onListSuccess.
                                if (object.getInteger("code") == 0) {
                                    JSONObject data = object.getJSONObject("data");
                                    setViewCount(data);
                                }
                                if (detailDataListener != null) {
                                    detailDataListener.onListSuccess(pageNo, results);
                                }
                            } else {
                                if (detailDataListener != null) {
                                    detailDataListener.onListSuccess(pageNo, results);
                                }
                            }
                        }

                        @Override
                        public void onResponseError(Throwable e) {
                            e.printStackTrace();
                            if (detailDataListener != null) {
                                detailDataListener.onListSuccess(pageNo, results);
                            }
                        }
                    });
        }
    }

    public void setViewCount(JSONObject viewCountJson) {

    }

    private String buildIds() {
        StringBuilder idStr = new StringBuilder();
        if (idStr.length() == 0) {
            return "";
        }
        return idStr.toString().substring(0, idStr.toString().length() - 1);
    }

    /**
     * 查询自媒体关注状态
     */
    public void queryFocus() {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject object = new JSONObject();
        // fansId in this body is the signed-in user's id from IUserData, while attentionFansId
        // carries this instance's fansId.
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, object.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object != null && object.getInteger("code") == 0) {
                            if (object.getJSONObject("data") == null) {
                                updateFocusStatus(false, false);
                            } else {
                                updateFocusStatus(false, true);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * isUpdate is true when the state comes from addFocus or cancelFocus, and false when it comes
     * from queryFocus.
     */
    private void updateFocusStatus(boolean isUpdate, boolean isFocus) {
        if (detailDataListener != null) {
            detailDataListener.focusStatus(isUpdate, isFocus);
        }
    }

    /**
     * 关注该自媒体
     */
    public void addFocus() {
        String url = CommonApi.attention();
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, object.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object != null && object.getInteger("code") == 0) {
                            updateFocusStatus(true, true);
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.focusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        e.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.focusFail();
                        }
                    }
                });
    }

    /**
     * 取消关注该自媒体
     */
    public void cancelFocus() {
        String url = CommonApi.unsubscribe();
        JSONObject object = new JSONObject();
        object.put("fansId", IService.getService(IUserData.class).getUserId());
        object.put("companyId", OnAirConsts.COMPANY_ID);
        object.put("attentionFansId", fansId);
        DefaultHttpManager.getInstance().postJsonStringForData(
                2, url, object.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object != null && object.getInteger("code") == 0) {
                            // Throws when data is present but not numeric.
                            if (Integer.valueOf(1).equals(object.getInteger("data"))) {
                                updateFocusStatus(true, false);
                            } else {
                                if (detailDataListener != null) {
                                    detailDataListener.cancelFocusFail();
                                }
                            }
                        } else {
                            if (detailDataListener != null) {
                                detailDataListener.cancelFocusFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        e.printStackTrace();
                        if (detailDataListener != null) {
                            detailDataListener.cancelFocusFail();
                        }
                    }
                });
    }

    /**
     * Callbacks for the requests made here. The list shares one callback for data and for failure,
     * and a null list there means there is nothing to show.
     */
    public interface DetailDataListener {
        void onDetailInfoSuccess(MediaFansInfo detailInfo, boolean isResume);

        void onDetailInfoFail(boolean isResume);

        void onListSuccess(int pageNo, List<MediaNumPublishInfo> list);

        /**
         * isFocus is the follow state to show; isUpdate tells whether it came from a follow action
         * or from a status query.
         */
        void focusStatus(boolean isUpdate, boolean isFocus);

        void focusFail();

        void cancelFocusFail();
    }
}
