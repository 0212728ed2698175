/*
 * Loads one page of a configured list page, flattens its top-area modules and mixed-area entries
 * into one list of MixAreaData, and hands that list to the view. loadModels drives paging through
 * the startIndex, docSize and columnOrder fields, which persist between calls. A refresh resets
 * them, while a later page advances startIndex by the previous page's document count and may send
 * the last seen column order as a timestamp. After parsing, isHaveTV looks for a live-channel
 * module; if there is one, getTVLiveInfo makes a second request and merges live stream data into
 * that module before the view is told. A failed load-more restores the paging state, and any
 * failure reports loadFailed.
 */
package com.evterio.news.page.list;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.TypeConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.UgcData;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.TimeUtils;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.PageDataModel;
import com.evterio.news.model.PageDataResult;
import com.evterio.news.model.TVNewData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonListPresenter extends BasePresenter<BaseModel, CommonListContract.CommonListView> implements CommonListContract.ICommonListPresenter {

    private static final String TAG = "CommonListPresenter";

    /**
     * Set by the last mixed-area entry in the latest page that has no module type, from its column
     * order or else a UGC publish time. It is sent as timeStamp only for pages after the first and
     * is cleared on refresh.
     */
    private String columnOrder;//时间戳

    /**
     * Requested page size, and also the threshold for hasMore: docSize 7 with size 10 reports no
     * more pages, while docSize 10 reports more.
     */
    private int size = 10;
    /**
     * 1-based offset of the first document requested.
     */
    private int startIndex = 1;
    /**
     * Document count from the last response; a load-more call adds it to startIndex, so full pages
     * of 10 request offsets 1, 11, 21.
     */
    private int docSize = 0;

    /**
     * Reused across loads and cleared on each parsed response, so it holds only the latest page's
     * items; the same instance is passed to the view.
     */
    private ArrayList<MixAreaData> dataList;

    private boolean isUgc = false;
    /**
     * Index in dataList of the first channelLive module, or -1; the TV callback reads it to find
     * the module to merge into.
     */
    private int tvPos = -1;
    /**
     * Request body for the TV query, holding one map per channel item; isHaveTV rebuilds it.
     */
    private ArrayList mparams = new ArrayList();

    /**
     * pNo 1 means refresh and any larger value means load more; a refresh drops the timestamp and
     * restarts at offset 1.
     */
    @Override
    public void loadModels(int pNo, HomePageBean bean) {
        Log.i("UGcView", "loadModels: " + pNo);
        // Captured before the fields change so a failed load-more can be rolled back and retried
        // with the same offset.
        final int lastStartIndex = startIndex;
        final int lastDocSize = docSize;
        if (pNo == 1) {
            //刷新
            columnOrder = null;
            startIndex = 1;
        } else {
            // 加载更多
            startIndex += docSize;
        }
        String url = Api.queryPageData();
        Map<String, String> params = new HashMap<>();
        // The timestamp is attached only when paging forward and an earlier page supplied one.
        if (!TextUtils.isEmpty(columnOrder) && pNo > 1) {
            params.put("timeStamp", columnOrder);
        }
        params.put("pageId", bean.getPageId());
        params.put("size", size + "");
        params.put("startIndex", startIndex + "");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String json) {
                try {
                    PageDataResult result = JSONObject.parseObject(json, PageDataResult.class);
                    // A missing body, a non-zero code or missing data is treated like a network
                    // error or a parse exception.
                    if (result == null || result.getCode() != 0 || result.getData() == null) {
                        reportFailure();
                        return;
                    }
                    PageDataModel data = result.getData();
                    docSize = data.getDocSize();
                    // Top-area items are added before mixed-area items, which sets their display
                    // order.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList.clear();
                    }
                    // 顶部
                    setTopAreaData(data.getTopAreaData(), bean);
                    // 推荐、列表
                    setMixAreaData(data.getMixAreaData(), bean);
                    // With no live-channel module the page is delivered at once; otherwise
                    // delivery waits for the second request.
                    int jsonNo = isHaveTV();
                    if (jsonNo == -1) {
                        if (getView() != null) {
                            getView().loadSucceeded(pNo, docSize < size ? false : true, dataList);
                        }
                    } else {
                        getTVLiveInfo(pNo, docSize < size ? false : true, dataList);
                    }

                } catch (Exception e) {
                    reportFailure();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                reportFailure();
            }

            // Only load-more calls are rolled back, because a refresh has already reset startIndex
            // to 1; this also undoes a docSize taken from a response that failed later in parsing.
            private void reportFailure() {
                if (pNo > 1) {
                    startIndex = lastStartIndex;
                    docSize = lastDocSize;
                }
                if (getView() != null) {
                    getView().loadFailed(pNo);
                }
            }
        });

    }

    /**
     * Returns the index of the first channelLive module, or -1, and rebuilds mparams from that
     * module's content list. Each item becomes a map with its show name, its start and end clock
     * times converted by TimeUtils.clockToMill, and a fixed live_formats list holding flv. Null or
     * typeless entries are skipped. If the module has no content list, the index is still returned
     * but mparams stays empty.
     */
    private int isHaveTV() {
        tvPos = -1;
        if (mparams != null) {
            mparams.clear();
        }
        for (int m = 0; m < dataList.size(); m++) {
            if (dataList.get(m) == null || dataList.get(m).getModuleType() == null) {

            } else if (dataList.get(m).getModuleType().equals("channelLive")) {
                tvPos = m;
                if (dataList.get(m).getModuleData() != null && dataList.get(m).getModuleData().getModuleContentList() != null) {
                    List<ModuleContentListData> tvList = dataList.get(m).getModuleData().getModuleContentList();
                    for (int n = 0; n < tvList.size(); n++) {
                        Map<String, Object> mparam = new HashMap<>();

                        String channelName = tvList.get(n).getShowName();
                        if (channelName != null) {
                            mparam.put("channel_name", channelName);
                        }
                        String startTime = tvList.get(n).getStartTime();
                        if (startTime != null) {
                            mparam.put("start_time", TimeUtils.clockToMill(startTime) + "");
                        }
                        String endTime = tvList.get(n).getEndTime();
                        if (endTime != null) {
                            mparam.put("end_time", TimeUtils.clockToMill(endTime) + "");
                        }
                        List<String> list = new ArrayList<>();
                        list.add("flv");
                        mparam.put("live_formats", list);
                        mparams.add(mparam);

                    }
                }
                Log.d("getTvInfo 返回===", "tvPos===传参：====" + tvPos);
                return tvPos;
            }
        }

        return tvPos;
    }

    /**
     * Sends mparams as an array request and merges the reply into the module at tvPos. Every path
     * calls loadSucceeded, including errors and parse failures, so a failed TV lookup never turns
     * a loaded page into a failure; in those cases the list goes out with whatever merging was
     * already done.
     */
    private void getTVLiveInfo(int pNo, boolean hasMore, ArrayList<MixAreaData> dataList) {
        String url = Api.getTvInfo();
        DefaultHttpManager.getInstance().callForArrayData(2, url, mparams, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String json) {
                Log.d("54321", "getTvInfo 返回===" + json);
                if (json != null) {
                    try {
                        ArrayList<MixAreaData> mixList = dataList;
                        List<TVNewData> tvList = JSONObject.parseArray(json, TVNewData.class);
                        // Reply entries are matched to content items by index. A reply longer than
                        // the content list, or an item without a first video, throws and falls
                        // through to the catch below.
                        List<ModuleContentListData> mtvList = mixList.get(tvPos).getModuleData().getModuleContentList();

                        for (int i = 0; i < tvList.size(); i++) {
                            // An entry with neither a live URL nor a play URL leaves the item's
                            // times and URLs unchanged.
                            if ((tvList.get(i).getLive_urls() != null && tvList.get(i).getLive_urls().size() > 0)
                                    || tvList.get(i).getPlay_url() != null) {
                                mtvList.get(i).setStartTime(tvList.get(i).getStart_time() + "");
                                mtvList.get(i).setEndTime(tvList.get(i).getEnd_time() + "");
                                if (tvList.get(i).getLive_urls() != null && tvList.get(i).getLive_urls().size() > 0) {
                                    mtvList.get(i).setStreamUrl(tvList.get(i).getLive_urls().get(0));
                                }

                                mtvList.get(i).getDocProperty().getVideos().get(0).setPlayUrl(tvList.get(i).getPlay_url());
                            }
                        }


                        if (getView() != null) {
                            Log.d("54321", "二次回调=====");
                            getView().loadSucceeded(pNo, hasMore, mixList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().loadSucceeded(pNo, hasMore, dataList);
                        }
                    }

                } else if (getView() != null) {
                    getView().loadSucceeded(pNo, hasMore, dataList);
                }

            }


            @Override
            public void onResponseError(Throwable e) {
                Log.e("54321", "错误 返回===" + JSON.toJSONString(e));
                e.printStackTrace();
                if (getView() != null) {
                    getView().loadSucceeded(pNo, hasMore, dataList);
                }
            }
        });
    }

    /**
     * 设置推荐区域
     */
    private void setTopAreaData(List<TopAreaModuleData> topAreaData, HomePageBean bean) {
        // Each top-area module is wrapped in a new MixAreaData. An empty module type falls back to
        // the page bean's type, and modules with no content items are dropped.
        if (topAreaData != null) {
            // This local size hides the page-size field.
            int size = topAreaData.size();
            for (int i = 0; i < size; i++) {
                MixAreaData itemData = new MixAreaData();
                String moduleType = topAreaData.get(i).getModuleType();
                if (TextUtils.isEmpty(moduleType)) {
                    moduleType = bean.getType();
                }
                itemData.setModuleType(moduleType);
                itemData.setType(TypeConsts.getModuleType(moduleType));
                // 模块
                itemData.setModuleData(topAreaData.get(i));

                TopAreaModuleData moduleData = itemData.getModuleData();
                if (moduleData != null && moduleData.getModuleContentList() != null && moduleData.getModuleContentList().size() > 0) {
                    dataList.add(itemData);
                }
            }
        }
    }

    /**
     * 设置列表区域
     */
    private void setMixAreaData(List<MixAreaData> mixAreaData, HomePageBean bean) {
        // Items with an empty module type take the page bean's type and each overwrites
        // columnOrder, so the last such item sets the timestamp for the next page. Items with
        // module data take the resolved type and are kept only if they have content items, while
        // all other items are kept as they are.
        if (mixAreaData != null) {
            int size = mixAreaData.size();
            for (int j = 0; j < size; j++) {
                MixAreaData itemData = mixAreaData.get(j);
                String moduleType = itemData.getModuleType();
                if (moduleType == null || moduleType.length() < 1) {
                    moduleType = bean.getType();
                    ColumnDocData columnDocData = itemData.getColumnDocData();
                    UgcData ugcData = itemData.getUgcData();
                    if (columnDocData != null) {
                        columnOrder = columnDocData.getColumnOrder() + "";
                    } else if (ugcData != null) {
                        columnOrder = ugcData.getPublishTime() + "";
                    }
                }
                // The same object as itemData.
                mixAreaData.get(j).setType(TypeConsts.getModuleType(moduleType));

                if (itemData.getModuleData() != null) {
                    // modelData不为空说明是模块
                    itemData.getModuleData().setModuleType(moduleType);
                    TopAreaModuleData moduleData = itemData.getModuleData();
                    if (moduleData != null && moduleData.getModuleContentList() != null && moduleData.getModuleContentList().size() > 0) {
                        dataList.add(itemData);
                    }
                } else {
                    // 单文
                    dataList.add(itemData);
                }
            }
        }
    }

    /**
     * 是否是ugc view
     *
     * @param ugc
     */
    public void setUgc(boolean ugc) {
        this.isUgc = ugc;
    }

}
