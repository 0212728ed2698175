/*
 * Fetches one page of picture-text entries for a live room and passes them to the attached
 * PictureTextView. getPictureText gets the endpoint from Api and sends roomId and the paging
 * values as string parameters through DefaultHttpManager. The callback parses the reply with
 * fastjson, and both callbacks end in getPictureTextSuccess.
 */
package com.evterio.live.mvp;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.model.PictureTextResult;
import com.evterio.live.network.Api;

import java.util.HashMap;
import java.util.Map;

public class PictureTextPresenter extends BasePresenter<BaseModel,PictureTextConst.PictureTextView> implements PictureTextConst.IPictureTextPresenter{
    @Override
    public void getPictureText(String id,String roomId,int currentPage,int pageNum) {
        String url = Api.getPictureText(id);
        // Every parameter value is a string, so the ints are converted first; currentPage 2 is
        // sent as "2".
        Map <String,String> map = new HashMap<>();
        map.put("roomId",roomId);
        map.put("currentPage",String.valueOf(currentPage));
        map.put("pageNum",String.valueOf(pageNum));
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                PictureTextResult pictureTextResult = JSON.parseObject(response, PictureTextResult.class);
                // A list reaches the view only when the code is 0 and there is at least one
                // result. A null parse result, a nonzero code, missing data or an empty list all
                // send null.
                if (pictureTextResult != null && pictureTextResult.getCode() == 0 && pictureTextResult.getData() != null && pictureTextResult.getData().getResults() != null && pictureTextResult.getData().getResults().size() > 0){
                    getView().getPictureTextSuccess(pictureTextResult.getData().getResults());
                }else{
                    getView().getPictureTextSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport error also sends null, so the view gets the same signal as for an
                // empty page.
                getView().getPictureTextSuccess(null);
                throwable.printStackTrace();
            }
        });
    }
}
