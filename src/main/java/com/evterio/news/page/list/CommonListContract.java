package com.evterio.news.page.list;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.ArrayList;

public interface CommonListContract {
    interface CommonListView extends BaseView {
        /**
         * Results come with the page number and a more-pages flag for paging.
         */
        void loadSucceeded(int pageNo, boolean hasMore, ArrayList<MixAreaData> datas);

        /**
         * The failed page number is passed back so the view can react to that page.
         */
        void loadFailed(int page);
    }

    interface ICommonListPresenter {
        void loadModels(int pageNo, HomePageBean pageConfig);
    }
}
