/*
 * Wraps the subscribed pages of a menu as the data body of a BaseBodyDataModel. TabSubcribePages
 * holds the HomePageBean list.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

/**
 * Response of the subscribed pages of a menu: data.pages.
 */
public class TabSubcribeResult extends BaseBodyDataModel<TabSubcribeResult.TabSubcribePages> {

    public static class TabSubcribePages {

        //订阅的页面
        private List<HomePageBean> pages;

        /**
         * Returns null when the response carried no pages.
         */
        public List<HomePageBean> getPages() {
            return pages;
        }

        public void setPages(List<HomePageBean> pages) {
            this.pages = pages;
        }
    }
}
