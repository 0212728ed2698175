/*
 * Requests one page of an album catalog; the reply is parsed into a new AlbumListData and
 * delivered to the callback through the BaseDataReciverHandler created in the constructor.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * 点播专辑栏目的列表：GET api/content/album-list，参数 catalog_id、uid、page、perpage，
 * 应答由 AlbumListData 解析（视频组、音频组）。
 */
public class AlbumListDataInvoker extends BaseDataInvoker {

    public static final String ALBUM_LIST = "api/content/album-list";

    public AlbumListDataInvoker(DataInvokeCallBack<AlbumListData> dataInvokeCallBack) {
        dataReciver = new BaseDataReciverHandler<AlbumListData>(dataInvokeCallBack);
    }

    @SuppressWarnings("unchecked")
    public void getArticleListById(String catId, String uid, int currentPage, int perPageSize) {
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catId);
        // A null uid is sent as an empty value, so guest requests still carry the parameter.
        params.put("uid", uid == null ? "" : uid);
        params.put("page", currentPage);
        params.put("perpage", perPageSize);
        // The stored handler is cast back to the AlbumListData type it was built with; each call
        // parses into its own AlbumListData.
        new HTTPClient().getNetData((LoadNetworkBack<AlbumListData>) dataReciver,
                DataInvokeUtil.ServerURL + ALBUM_LIST, new AlbumListData(), params);
    }
}
