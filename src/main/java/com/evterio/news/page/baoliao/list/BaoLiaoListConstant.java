/*
 * Defines the contract between the list presenter and its view: the presenter queries categories
 * and item pages, and the view receives categories, a page with a has-more flag, or an error.
 */
package com.evterio.news.page.baoliao.list;

import com.evterio.base.model.UgcData;
import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.mvp.base.BaseView;

import java.util.List;
import java.util.Map;

public class BaoLiaoListConstant {

    public interface IBaoLiaoListPresenter {
        void queryUgcType();
        void queryBaoLiaoList(Map<String, String> params);
        void queryMyUgc(Map<String, String> params);
    }

    public interface BaoLiaoListView extends BaseView {
        void queryUgcTypeSuccess(List<UgcTypeInfo> list);
        void onListSuccess(List<UgcData> list, boolean hasMore);
        void onListError();
    }
}
