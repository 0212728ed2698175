/*
 * Pairs a page-list view with a presenter. The view is told either of a page's string items or of
 * a failed page request, and the presenter loads a numbered page for a HomePageBean.
 */
package com.evterio.news.page.netcourse;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

public interface NetCourseContract {
    interface INetCourseView extends BaseView {
        void loadSucceededs(int requestPage, List<String> models);

        void loadFaileds(int requestPage);
    }

    interface ICommonListPresenter {
        void loadListModels(int requestPage, HomePageBean homePageBean);
    }
}
