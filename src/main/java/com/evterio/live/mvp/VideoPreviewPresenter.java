/*
 * Loads one page of live replay entries and passes them to VideoPreviewView. getReview gets the
 * endpoint from Api.getReview and sends the room and paging values through DefaultHttpManager. The
 * string reply is parsed into VideoPreviewResult. Both callbacks answer through getReviewSuccess,
 * where null stands for no entries or an error.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.VideoPreviewResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class VideoPreviewPresenter extends BasePresenter<BaseModel, VideoPreviewConst.VideoPreviewView> implements VideoPreviewConst.IVideoPreviewPresenter{
    @Override
    public void getReview(String id, String roomId, int pageNum, int pageSize) {
        String url = Api.getReview(id);
        // The third argument goes out as currentPage and the fourth as pageNum, so getReview(id,
        // room, 3, 20) sends currentPage=3 and pageNum=20.
        Map<String, String>params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("currentPage", String.valueOf(pageNum));
        params.put("pageNum", String.valueOf(pageSize));
        DefaultHttpManager.getInstance().callForStringData(1, url, params,
                new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String response) {
                      VideoPreviewResult videoPreviewResult = JSON.parseObject(response, VideoPreviewResult.class);
                      // Every link of the chain is null-checked before getResults() is read. Only
                      // a code of 0 with at least one entry reaches the view as a list; everything
                      // else sends null.
                      if (videoPreviewResult != null && videoPreviewResult.getCode() == 0 && videoPreviewResult.getData() != null && videoPreviewResult.getData().getResults() != null && videoPreviewResult.getData().getResults().size() > 0){
                          getView().getReviewSuccess(videoPreviewResult.getData().getResults());
                      }else{
                          getView().getReviewSuccess(null);
                      }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        // Errors send null before the stack trace is printed, so the view learns
                        // of the failure even though no response body exists.
                        getView().getReviewSuccess(null);
                        error.printStackTrace();
                    }
                });
    }
}
