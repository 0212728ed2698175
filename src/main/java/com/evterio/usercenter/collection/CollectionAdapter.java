/*
 * Feeds saved documents into a RecyclerView, drawing each row with a CollectionItemView. A row tap
 * opens the document's detail page. A delete tap posts the document id to the cancel endpoint.
 * When the response code is 0 and a CallBack is set, it shows a toast and calls cancleCollect so
 * the owner can reload. setData appends to the list it already holds, so callers clear it through
 * getData() before loading a fresh first page.
 */
package com.evterio.usercenter.collection;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.SourceDocPropertyInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.news.utils.JumpUtils2;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {

    private ArrayList<ColumnDocData> data;

    /**
     * Creates the list lazily, so callers can read or clear it before any page arrives; it never
     * returns null.
     */
    public ArrayList<ColumnDocData> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first call adopts the given list object itself; every later call copies its items onto
     * the end of the current list.
     */
    public void setData(ArrayList<ColumnDocData> data) {
        if (this.data == null) {
            this.data = data;
        }else {
            this.data.addAll(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CollectionItemView collectionItemView = new CollectionItemView(parent.getContext());
        return new CollectionViewHolder(collectionItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof CollectionItemView){
            CollectionItemView itemView = (CollectionItemView) holder.itemView;
            // A new callback is bound on every bind, so a recycled row always reports the item at
            // its current position.
            itemView.setData(data.get(position), new CollectionItemView.ClickCallBack() {
                @Override
                public void itemClick(ColumnDocData data) {
                    if (data != null){
                        // live rooms without an article type open as type 5
                        if (Utility.strToInt(data.getArticleType()) == 0 && data.getDocType() != null && data.getDocType().equals("liveRoom")){
                            data.setArticleType("5");
                        }
                        SourceDocPropertyInfo info = new SourceDocPropertyInfo();
                        info.setSourceId(data.getDocId());
                        JumpUtils2.jumpNewsDetails(itemView.getContext(), data);
                    }
                }

                @Override
                public void deleteClick(ColumnDocData data) {
                    cancleColect(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero until the first setData, so the list renders empty.
        return data == null ? 0 : data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder{

        public CollectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends {"docId": ...} as a JSON string. A parse result of null, or any code other than 0,
     * shows the failure toast, and so does a transport error.
     */
    private void cancleColect(ColumnDocData item){
        String url = CommonApi.cancelFocus();
        JSONObject datas = new JSONObject();
        datas.put("docId", item.getDocId());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, datas.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "取消收藏=="+response);
                JSONObject object = JSON.parseObject(response);
                // A successful cancel shows the toast and triggers the reload only when a CallBack
                // is registered; without one, success stays silent.
                if (object != null && object.getInteger("code").intValue() == 0) {
                    if (mCallBack != null) {
                        ToastUtils.show("取消收藏");
                        mCallBack.cancleCollect();
                    }
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * The owner implements this to refresh the list after a cancel succeeds.
     */
    public interface CallBack{
         void cancleCollect();
    }
    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
    private CallBack mCallBack;
}
