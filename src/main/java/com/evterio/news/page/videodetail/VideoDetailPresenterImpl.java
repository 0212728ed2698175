/*
 * Turns the video detail page's actions into network or service calls and maps each outcome to
 * VideoDetailView updates. The detail query and the collect and follow actions go through
 * DefaultHttpManager and treat a response code of 0 as success. Likes go through the IInteract
 * service and report back through one shared SupportCallback. Every failure path ends in
 * requestFailed, with fixed text or, for the detail query, the server's message.
 */
package com.evterio.news.page.videodetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.news.model.DocDetailsModel;
import com.evterio.news.network.Api;

import java.util.Map;

/**
 * 视频详情：查询稿件、点赞、收藏、关注。结果都回给 VideoDetailView，页面已关闭（getView 为 null）时丢弃。
 */
public class VideoDetailPresenterImpl extends BasePresenter<BaseModel, VideoDetailConstant.VideoDetailView> {

    /**
     * 查询视频稿件详情
     *
     * @param params docId
     */
    public void queryContentByDocId(Map<String, String> params) {
        // Requests the body as a plain string so the same text can be parsed here and still passed
        // on to the view unchanged.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryDocById(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                DocDetailsModel model = null;
                // A parse failure is only logged; model stays null and the failure branch below
                // runs.
                try {
                    model = JSON.parseObject(data, DocDetailsModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs a parsed model, code 0 and non-null data; e.g. code 0 with null
                // data still goes to requestFailed.
                if (model != null && model.getCode() == 0 && model.getData() != null) {
                    getView().queryDetailSuccess(model.getData(), data);
                } else {
                    // The server's message wins; the fixed text is used when parsing failed or the
                    // message is null.
                    getView().requestFailed(model != null && model.getMessage() != null ? model.getMessage() : "获取详情失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                if (getView() != null) {
                    getView().requestFailed("获取详情失败");
                }
            }
        });
    }

    /**
     * 点赞
     */
    public void addLike(SupportInfo supportInfo) {
        // Add and cancel share supportCallback, so the outcome arrives there rather than at the
        // caller.
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * 取消点赞
     */
    public void cancelLike(SupportInfo supportInfo) {
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * failed(isAdd) tells the two operations apart; the success methods each carry the resulting
     * like count.
     */
    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int supportNum) {
            if (getView() != null) {
                getView().updateLikepicStatus(true, supportNum);
                // The like animation plays only for an add, after the count has been updated.
                getView().showSuccessLikeAnim();
            }
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            if (getView() != null) {
                getView().updateLikepicStatus(false, supportNum);
            }
        }

        // Reports a like state with no animation, unlike addSupportSuccess.
        @Override
        public void supportStatus(boolean isSupported, int supportNum) {
            if (getView() != null) {
                getView().updateLikepicStatus(isSupported, supportNum);
            }
        }

        @Override
        public void failed(boolean isAdd) {
            if (getView() != null) {
                getView().requestFailed(isAdd ? "点赞失败" : "取消点赞失败");
            }
        }
    };

    /**
     * 收藏
     *
     * @param json 收藏的稿件信息
     * @param type 收藏类型
     */
    public void addCollect(String json, String type) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.addFocus(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                // fastjson's getIntValue returns 0 when code is absent, so a body without a code
                // field also takes the success branch.
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getIntValue("code") == 0) {
                    getView().updateCollPicStatus(true);
                    getView().showSuccessCollectAnim();
                    getView().showToast("收藏成功");
                } else {
                    getView().requestFailed("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (getView() != null) {
                    getView().requestFailed("收藏失败");
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelCollect(String json) {
        // Same flow as addCollect, but against the cancel endpoint and with no animation on
        // success.
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.cancelFocus(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getIntValue("code") == 0) {
                    getView().updateCollPicStatus(false);
                    getView().showToast("取消收藏");
                } else {
                    getView().requestFailed("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (getView() != null) {
                    getView().requestFailed("取消收藏失败");
                }
            }
        });
    }

    /**
     * 关注媒体号
     *
     * @param json fansId, companyId, attentionFansId
     */
    public void attention(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getIntValue("code") == 0) {
                    getView().updateFocusStatus(true);
                    // The fan count is adjusted locally by one instead of being read back from the
                    // server.
                    getView().updateFansCount(1);
                    getView().showToast("关注成功");
                } else {
                    getView().requestFailed("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (getView() != null) {
                    getView().requestFailed("关注失败");
                }
            }
        });
    }

    /**
     * 取消关注
     *
     * @param json fansId, companyId, attentionFansId
     */
    public void unsubscribe(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.unsubscribe(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (getView() == null) {
                    return;
                }
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getIntValue("code") == 0) {
                    getView().updateFocusStatus(false);
                    // Mirrors attention: the follow state and the local fan count are both
                    // reversed by one.
                    getView().updateFansCount(-1);
                    getView().showToast("取消成功");
                } else {
                    getView().requestFailed("取关失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (getView() != null) {
                    getView().requestFailed("取关失败");
                }
            }
        });
    }
}
