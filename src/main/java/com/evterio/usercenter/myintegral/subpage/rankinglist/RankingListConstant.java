/*
 * Declares the contract between the ranking screen and its presenter: one request method, answered
 * by a single view callback that also receives null when the request fails.
 */
package com.evterio.usercenter.myintegral.subpage.rankinglist;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.usercenter.model.RankingFansInfo;

import java.util.ArrayList;
import java.util.Map;

public class RankingListConstant {

    interface RankingListView extends BaseView {
        void queryTopIntegralFansSuccess(ArrayList<RankingFansInfo> topFans);
    }

    interface IRankingListPresenter {
        void queryTopIntegralFans(Map<String, String> params);
    }
}
