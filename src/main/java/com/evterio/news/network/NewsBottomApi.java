/*
 * Backs the bottom action bar of an article page: it holds the article's identity and its like and
 * collect state, calls the collect endpoints over HTTP, builds the argument Bundle for the comment
 * screen, and reports results to a registered Callback. setData (or setDocId), setDocType and
 * setShareUrl fill the fields that later calls read, and addCollect and buidlBundle read data
 * without a null check, so setData must come first. Every result goes back through mCallBack, and
 * each notify site null-checks it, so calls made before setmCallBack change state silently. Like
 * counts are also written to the ViewCountApi singleton, and an AddLikeEvent is posted on
 * EventBus.
 */
package com.evterio.news.network;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;

import org.greenrobot.eventbus.EventBus;

public class NewsBottomApi {

    /**
     * Article id, from setDocId or replaced by setData; sent in collect requests and used as both
     * sid and pid in the comment bundle.
     */
    private String docId;

    /**
     * True when the article's source is 2; it picks mthContent over content and decides where
     * docUserId comes from.
     */
    private boolean isMediaNum;

    private String title;

    private DocDetailsInfo data;

    private boolean isLike = false;

    /**
     * Local like count, set by setLikeIs and by the like callbacks, and pushed to ViewCountApi
     * after a like is logged.
     */
    private int currentLikeNum;

    private Callback mCallBack;

    private String contentType;

    private String shareUrl;

    /**
     * Picks cancel or add in updateCollectStatus; seeded from data.isKeep() by checkIsCollect and
     * changed only by a success reply from the server.
     */
    private boolean isCollected;

    /**
     * Numeric article type from setDocType, compared with the StatisticsInfo constants and mapped
     * by StatisticsInfo.getDocType.
     */
    private int articleType;

    private String newsType = "";//评论来源

    /**
     * Sets only the id and the page type; title, isMediaNum and data stay as they were.
     */
    public void setDocId(String id, String newsType) {

        this.docId = id;
        this.newsType = newsType;
    }

    public void setData(DocDetailsInfo data) {
        this.data = data;
        if (data != null) {
            docId = data.getDocId();
            int source = data.getSource();
            title = data.getTitle();
            // The source is compared as a string: a source of 2 gives isMediaNum true and
            // contentType "normal", and any other value gives false and "official".
            if ("2".equals(String.valueOf(source))) {
                isMediaNum = true;
                contentType = "normal";
            } else {
                isMediaNum = false;
                contentType = "official";
            }
        }
    }

    public void setDocType(String articleType) {
        this.articleType = Utility.strToInt(articleType);
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    public void setLikeIs(boolean isLike, int likeNum) {
        this.isLike = isLike;
        this.currentLikeNum = likeNum;
    }

    /**
     * The count is raised before logging, so the log callback reports the new value: a count of 10
     * is shown as 11 once the like is confirmed.
     */
    public void updateLikeStatus() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = title;
        info.type = "content";
        info.countType = "support";
        info.sid = IService.getService(IUserData.class).getUserId();
        info.countNum = currentLikeNum;
        currentLikeNum = currentLikeNum + 1;
        likeUploadLog();
    }


    /**
     * Does nothing when no user is logged in, and then no callback fires.
     */
    public void checkBanned() {
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isSuccess, boolean isValidate) {

                    if (isSuccess) {
                        if (mCallBack != null) {
                            mCallBack.checkCommentStatus(true, isValidate, "");
                        }
                    } else {
                        if (mCallBack != null) {

                            String message;
                            // On failure, isValidate false means the user is muted; true means the
                            // session expired and the user must log in again.
                            if (!isValidate) {
                                message = "你已经被禁言";
                            } else {
                                message = "用户过期，请重新登录";
                            }
                            mCallBack.checkCommentStatus(false, isValidate, message);
                        }
                    }

                }
            });

        }

    }

    /**
     * Without data nothing happens, so isCollected keeps its default of false.
     */
    public void checkIsCollect() {
        if (data != null) {
            isCollected = data.isKeep();
            if (mCallBack != null) {
                mCallBack.updateCollectStatus(isCollected);
            }
        }
    }

    /**
     * With isCollected unseeded (false), this always tries to add.
     */
    public void updateCollectStatus() {

        if (isCollected) {
            //已经收藏,取消收藏
            cancelCollect();

        } else {
            //未收藏,收藏
            addCollect(data.isKeep());
        }
    }

    /**
     * Posts the docId as JSON; on failure isCollected is not changed, so a retry sends the same
     * request.
     */
    private void cancelCollect() {
        String url = CommonApi.cancelFocus();
        JSONObject object = new JSONObject();
        object.put("docId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "取消收藏==" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    isCollected = false;
                    if (mCallBack != null) {
                        mCallBack.updateCollectStatus(isCollected);
                    }
                    ToastUtils.show("取消收藏");

                } else if (jsonObject != null && jsonObject.getInteger("code") == 1003) {
                    ToastUtils.show(jsonObject.getString("message"));
                    Router.launchLoginActivity(RippleApi.getInstance().getContext());
                } else {
                    ToastUtils.show("取消收藏失败;" + (jsonObject != null ? jsonObject.getString("message") : ""));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }


    /**
     * The body takes docId from data, not from the docId field, and sends articleType only when it
     * parses to 0 or more.
     */
    public void addCollect(boolean isKeep) {
        JSONObject object = new JSONObject();
        object.put("docId", data.getDocId());
        object.put("docType", newsType);
        if (Utility.strToInt(data.getArticleType()) >= 0) {
            object.put("articleType", data.getArticleType());
        }
        String url = CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    isCollected = true;
                    if (mCallBack != null) {
                        mCallBack.updateCollectStatus(isCollected);
                        mCallBack.showAnim("collect");
                    }
                    // Toasts success and sends the collect statistics log built by getInfo.
                    keepUploadLog();

                } else if (jsonObject != null && jsonObject.getInteger("code") == 1003) {
                    ToastUtils.show(jsonObject.getString("message"));
                    Router.launchLoginActivity(RippleApi.getInstance().getContext());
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
     * 点赞评论收藏
     */
    public Bundle buidlBundle() {
        String sourceType;
        // newsType is checked before articleType, so a "radio" page gets "4" even when its
        // articleType is the radio type, which alone would give "5"; a "ugc" page with no radio or
        // TV articleType gets "3", and anything else gets "0".
        if ("tv".equals(newsType)) {
            sourceType = "4";
        } else if ("radio".equals(newsType)) {
            sourceType = "4";
        } else if ("liveRoom".equals(newsType)) {
            sourceType = "liveRoom";
        } else {
            if (StatisticsInfo.ARTICLE_TYPE_RADIO == articleType) {
                sourceType = "5";
            } else if (StatisticsInfo.ARTICLE_TYPE_TV == articleType) {
                sourceType = "4";
            } else if ("ugc".equals(newsType)) {
                sourceType = "3";
            } else {
                sourceType = "0";
            }

        }
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);//点赞的id
        String stype;
        if (isMediaNum) {
            stype = "mthContent";
        } else {
            stype = "content";
        }
        bundle.putString("pid", docId);//文章的id
        bundle.putString("beCommentedId", "");//被评论人id 默认为空
        bundle.putString("beCommentedName", "");//被评论人名称 默认为空
        bundle.putBoolean("secondComment", false);
        bundle.putString("stype", stype);
        bundle.putString("title", title);//文章评论标题
        bundle.putString("commentLink", shareUrl);//文章的地址
        bundle.putBoolean("oldInterface", false);//是否是老的评论接口，true，老的评论接口，false 为新的评论接口
        bundle.putString("companyId", OnAirConsts.COMPANY_ID);//公司的id
        bundle.putString("productId", OnAirConsts.PRODUCT_ID);//产品的id
        bundle.putString("sourceType", sourceType);//评论类型
        bundle.putString("docCompanyId", OnAirConsts.COMPANY_ID);//文章的公司的id
        // The media-number owner id is used when it exists; otherwise the creator id is used,
        // including for media-number articles without the property.
        if (isMediaNum && this.data.getMediaNumberProperty() != null) {
            bundle.putString("docUserId", this.data.getMediaNumberProperty().getUserId());//用户id
        } else {
            bundle.putString("docUserId", this.data.getCreateUserId());//用户id
        }
        // A media-number article is sent as "official" here, while setData stores "normal" for the
        // same case.
        bundle.putString("source", isMediaNum ? "official" : "dazzle");//内容的来源，值说明：dazzle 炫动内容，official 号内容
        bundle.putString("pageId", newsType);
        bundle.putString("docType", StatisticsInfo.getDocType(articleType));
        bundle.putString("userName", data != null ? data.getAuthor() : "");


        return bundle;
    }

    /**
     * Reports the stored comment count from data; no request is made.
     */
    public void getCommentSizeTaskNew() {

        if (mCallBack != null && data != null) {
            mCallBack.updateCommentSize(data.getComment());
        }
    }

    /**
     * The increased count is not stored, so a count of 5 reports 6 on every call.
     */
    public void addCommentSize() {

        if (mCallBack != null && data != null) {
            mCallBack.updateCommentSize(data.getComment() + 1);
        }
    }


    public void setmCallBack(Callback mCallBack) {
        this.mCallBack = mCallBack;
    }


    /**
     * Keeps isLike and currentLikeNum in step with like results; viewNum is the count after the
     * change.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isLike, int likeNum) {

            NewsBottomApi.this.isLike = isLike;
            currentLikeNum = likeNum;
            if (mCallBack != null) {
                mCallBack.updateLikeStatus(isLike, currentLikeNum);
            }

        }

        @Override
        public void addSupportSuccess(int viewNum) {
            likeUploadLog();

            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(viewNum);
            ViewCountApi.getInstance().setLiked(true);
            if (mCallBack != null) {
                mCallBack.updateLikeStatus(true, viewNum);
                mCallBack.showAnim("like");
            }
            isLike = true;
            currentLikeNum = viewNum;
        }

        // Same as a like success but marks not liked and sends no log.
        @Override
        public void cancelSupportSuccess(int viewNum) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(viewNum);
            ViewCountApi.getInstance().setLiked(false);
            if (mCallBack != null) {
                mCallBack.updateLikeStatus(false, viewNum);
            }
            isLike = false;
            currentLikeNum = viewNum;

        }

        @Override
        public void failed(boolean isLike) {
            if (mCallBack != null) {
                mCallBack.updateLikeFail();
            }
        }
    };

    /**
     * On a confirmed like, the current count goes to ViewCountApi and the view, and an
     * AddLikeEvent with add = 1 is posted; a negative reply changes nothing.
     */
    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo(), new ILog.LikeCallBack() {
            @Override
            public void onLikeBack(boolean isLiked) {
                if (isLiked) {
                    ViewCountApi.getInstance().setRefreshItem(true);
                    ViewCountApi.getInstance().setViewCount(currentLikeNum);
                    ViewCountApi.getInstance().setLiked(true);
                    if (mCallBack != null) mCallBack.updateLikeStatus(true, currentLikeNum);
                    isLike = true;
                    AddLikeEvent addLikeEvent = new AddLikeEvent();
                    addLikeEvent.add = 1;
                    EventBus.getDefault().post(addLikeEvent);
                }
            }
        });
    }


    private void keepUploadLog() {
        ToastUtils.show("收藏成功");
        IService.getService(ILog.class).addActionLogByKeep(getInfo());
    }

    /**
     * Builds the statistics record for the like and collect logs and recomputes contentType from
     * isMediaNum on every call.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        if (isMediaNum) {
            contentType = "normal";
        } else {
            contentType = "official";
        }
        String type =  isMediaNum ? "mthContent" : "content";
        // newsType overrides the type: "liveRoom" also forces source "dazzle", while "ugc" keeps
        // it, so a media-number ugc page gives type "ugc" and source "normal".
        if ("liveRoom".equals(newsType)) {
            type = "liveRoom";
            contentType = "dazzle";
        } else if ("ugc".equals(newsType)) {
            type = "ugc";
        }

        info.type = type;
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = title;
        info.pageId = newsType;
        // Unlike the comment bundle, a missing owner id gives an empty string, not the creator id.
        if (isMediaNum && this.data.getMediaNumberProperty() != null) {
            info.docUserId = this.data.getMediaNumberProperty().getUserId();
        } else {
            info.docUserId = "";
        }
        info.userName = data != null ? data.getAuthor() : "";
        info.watchSource = "0";
        return info;
    }

    /**
     * Implemented by the hosting view; this class passes only "collect" or "like" to showAnim.
     */
    public interface Callback {

        void showAnim(String type);


        void updateCollectStatus(boolean isCollect);

        void checkCommentStatus(boolean isSuccess, boolean isValidate, String msg);

        void updateCommentSize(int count);

        void updateLikeFail();

        void updateLikeStatus(boolean isLike, int likeNum);
    }
}
