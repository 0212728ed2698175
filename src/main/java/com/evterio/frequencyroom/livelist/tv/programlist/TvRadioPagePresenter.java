/*
 * Loads the channel list for either the TV or the radio tab and refreshes a play URL, reporting
 * each result to the view returned by getView(). For the radio tab the body is parsed as a
 * TvListResult and its items are handed on unchanged. For any other tab it is parsed as
 * TvItemModelNew, and each entry is turned into the legacy TvItemModel by convertToTvItemModel.
 * Both requests go through the shared DefaultHttpManager, and their callbacks call back into the
 * view. The loading and message hooks of the update view have empty bodies here.
 */
package com.evterio.frequencyroom.livelist.tv.programlist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.model.TvItemModelNew;
import com.evterio.base.model.TvNewUrlModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.frequencyroom.model.TvListModel;
import com.evterio.frequencyroom.model.TvListResult;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The view it reports to is the TvRadioPageView from BasePresenter; the TvUpdateView hooks further
 * down do nothing.
 */
public class TvRadioPagePresenter extends BasePresenter<BaseModel, TvRadioPageContract.TvRadioPageView>
        implements TvRadioPageContract.ITvRadioPagePresenter, TvRadioPageContract.TvUpdateView {



    @Override
    public void queryTvRadioPrograms(Map<String, String> params,final String tabName,final String channelId) {
        String defaultUrl = Api.tvPlusQueryPageNew();
        // Only the exact tab name radio picks the radio endpoint; any other value, null included,
        // falls back to the TV page endpoint, and the same test picks the parser below.
        String url = "radio".equals(tabName) ? Api.listenRadioPage() : defaultUrl;
        DefaultHttpManager.getInstance().callForStringData(1,
                url, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG","--- data:" + data);
                        if(!"radio".equals(tabName)) {
                            TvItemModelNew tvItemModelNew = JSON.parseObject(data, TvItemModelNew.class);
                            if (tvItemModelNew != null && tvItemModelNew.getData() != null) {

                                List<TvItemModel> convertList = new ArrayList<>();
                                // An empty but non-null data list still reaches
                                // queryTvRadioPageSuccess, with an empty list, unlike the radio
                                // branch.
                                for (int i = 0; i < tvItemModelNew.getData().size(); i++) {
                                    convertList.add(convertToTvItemModel(tvItemModelNew.getData().get(i), i));
                                }
                                getView().queryTvRadioPageSuccess(convertList);
                            } else {
                                getView().queryTvRadioPageFail();
                            }
                        }else {
                            TvListResult result = JSON.parseObject(data, TvListResult .class);
                            // Radio counts as a success only with code 0 and at least one result;
                            // an empty results list is reported as a failure.
                            if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults()!= null && result.getData().getResults().size() > 0) {
                                getView().queryTvRadioPageSuccess(result.getData().getResults());
                            } else {
                                getView().queryTvRadioPageFail();
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        // A network error on either tab ends in the same fail callback as a bad or
                        // empty body.
                        getView().queryTvRadioPageFail();
                    }
                });
    }

    @Override
    public void tvUrlUpdate(Map<String, String> params) {
        String url = Api.updateTvUrl();
        DefaultHttpManager.getInstance().callForStringData(1,
                url, params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("tvUrlUpdate","tvUrlUpdate--- data:" + data);
                        TvNewUrlModel tvNewUrlModel = JSON.parseObject(data, TvNewUrlModel.class);
                        // A null parse result and a network error both end with no view call, so
                        // the view hears only about a refresh that parsed.
                        if (tvNewUrlModel != null ) {
                            getView().tvUrlUpdateSuccess(tvNewUrlModel);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {

                    }
                });
    }

    /**
     * Maps one new-format entry onto the TvItemModel the view expects. For example, with the URLs
     * [a, b, c], videoUrl is c and the m3u8 URL is b; with one URL only videoUrl is set; with none
     * or null, neither is set.
     */
    public TvItemModel convertToTvItemModel(TvItemModelNew.DataBean dataBean, int needIndex){
        TvItemModel tvItemModel = new TvItemModel();
        //老数据bugid 数字，新数据id字符。需要转换一下
        tvItemModel.set_id("" + dataBean.getId());
        List<String> playUrls = dataBean.getPush_play_urls();
        if (playUrls !=null && playUrls.size() > 0) {
            tvItemModel.setVideoUrl(playUrls.get(playUrls.size() -1));
        }
        tvItemModel.setName(dataBean.getName());
        tvItemModel.setThumbUrl(dataBean.getCover_url());
        tvItemModel.setIntroduce(dataBean.getRemark());
        tvItemModel.setLiveProgramName(dataBean.getCurrent_play_name());
        TvItemModel.LabelBean labelBean = new TvItemModel.LabelBean();
        labelBean.setLabelUrl(dataBean.getCover_url());

        // m3u8 address is the second-to-last play url
        TvItemModel.ScreenChannelInfo screenChannelInfo = new TvItemModel.ScreenChannelInfo();
        if (playUrls != null && playUrls.size() > 1) {
            screenChannelInfo.setM3u8playUrl(playUrls.get(playUrls.size() - 2));
        }
        tvItemModel.setScreenChannelInfo(screenChannelInfo);
        return tvItemModel;
    }

    /**
     * The loading and message hooks from the view contract are no-ops in this presenter.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String errorText) {

    }

    @Override
    public void showToast(String toastText) {

    }


}
