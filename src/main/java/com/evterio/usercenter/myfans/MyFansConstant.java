/*
 * Pairs the fans list view, which receives a page of results, with its presenter, which takes the
 * query as a JSON string.
 */
package com.evterio.usercenter.myfans;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.usercenter.bean.MyFansInfo;

import java.util.ArrayList;

public class MyFansConstant {

    interface MyFansView extends BaseView {
        void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> dataList);
    }

    interface IMyFansViewPresenter {
        void queryFollowByFansId(String json);
    }

}
