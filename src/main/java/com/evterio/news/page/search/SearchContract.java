/*
 * Contract for search: the presenter loads results from a parameter map, and the view receives
 * either results with a has-more flag or a failure.
 */
package com.evterio.news.page.search;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseView;

import java.util.ArrayList;
import java.util.Map;

public class SearchContract {

    interface ISearchView extends BaseView {

        void loadSucceeded(ArrayList<ColumnDocData> columnDocModels, boolean hasMore);

        void loadFailed();
    }

    interface ISearchPresenter {

        void loadDataList(Map<String, String> params);
    }
}
