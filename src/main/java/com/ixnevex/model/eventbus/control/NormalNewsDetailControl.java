/*
 * Chains up to three network requests for one article and publishes each outcome on the default
 * EventBus. The detail request runs first. Only a successful detail leads on to the ad request
 * (when it names an ad position) and the read-count request, so neither of those ever arrives
 * without a detail. Every published object carries the caller's stamp in otherData. The single
 * disposed flag is checked just before each post, so dispose silences later results without
 * cancelling requests already in flight.
 */
package com.ixnevex.model.eventbus.control;

import com.alibaba.fastjson.JSON;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.event.AdEvent;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 图文详情的数据：请求文章详情、阅读数，以及详情配置的 AFP 广告，结果经 EventBus 送出——
 * 详情为粘性事件 ArticleItemReciver(失败时 state 为 false)，阅读数为 ReadDataReciver，广告为 AdEvent&lt;AfpAdvResult&gt;；
 * 每个结果的 otherData 是请求方给出的标记，请求方据此只认领自己的结果。dispose 之后不再送出。
 */
public class NormalNewsDetailControl {

    /**
     * Set once by dispose and never reset, so an instance cannot be reused after disposal.
     */
    private boolean disposed = false;

    /**
     * @param articleId 文章 id
     * @param catId     栏目 id
     * @param uid       用户 id(未登录为空)
     * @param stamp     请求方的标记，随结果带回
     */
    public void getDetail(int articleId, String catId, String uid, final Object stamp) {
        // The same object is passed to the request as its receiver and is what the callbacks post;
        // the result parameter is not used.
        final ArticleItemReciver detail = new ArticleItemReciver();
        DataInvokeUtil.getArticleDetail("" + articleId, catId, uid, new LoadNetworkBack<ArticleItemReciver>() {
            @Override
            public void Suceess(ArticleItemReciver result) {
                // Posted before the follow-up requests start, so subscribers have the detail
                // before any ad or read count can arrive.
                postDetail(detail, stamp);
                // An adPositionId of 0 or less means no ad request is made.
                if (detail.state && detail.adPositionId > 0) {
                    getDetailAd(detail.adPositionId, stamp);
                }
                if (detail.state) {
                    getReads(articleId, stamp);
                }
            }

            @Override
            public void Failure(Object result) {
                // Failure and the other-data path both post the same detail marked unsuccessful,
                // so subscribers only need to handle one error shape.
                detail.state = false;
                postDetail(detail, stamp);
            }

            @Override
            public void otherData(String result) {
                detail.state = false;
                postDetail(detail, stamp);
            }
        }, detail);
    }

    /**
     * 阅读数在详情之后请求：请求方收到阅读数即注销，之后不再收详情
     */
    private void getReads(int articleId, final Object stamp) {
        final ReadDataReciver reads = new ReadDataReciver();
        DataInvokeUtil.getArticleReads("" + articleId, new LoadNetworkBack<ReadDataReciver>() {
            @Override
            public void Suceess(ReadDataReciver result) {
                // Unsuccessful read counts and network failures are dropped silently; nothing is
                // posted for them.
                if (!disposed && reads.state) {
                    reads.otherData = stamp;
                    EventBus.getDefault().post(reads);
                }
            }

            @Override
            public void Failure(Object result) {
            }

            @Override
            public void otherData(String result) {
            }
        }, reads);
    }

    private void postDetail(ArticleItemReciver detail, Object stamp) {
        if (!disposed) {
            // The stamp is set just before posting so the sticky event identifies its requester.
            detail.otherData = stamp;
            // Sticky, so a subscriber that registers after the response arrives still receives the
            // latest detail.
            EventBus.getDefault().postSticky(detail);
        }
    }

    private void getDetailAd(int positionId, final Object stamp) {
        DataInvokeUtil.getAdByPositionId("" + positionId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (disposed) {
                    return;
                }
                try {
                    // Parse errors are caught and only printed, so a malformed ad response posts
                    // nothing.
                    AfpAdvResult result = JSON.parseObject(responseInfo.result, AfpAdvResult.class);
                    EventBus.getDefault().post(new AdEvent<AfpAdvResult>(AdEvent.AdEventType.RESULT_DETAIL, result, stamp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 停止送出结果
     */
    public void dispose() {
        disposed = true;
    }
}
