/*
 * Contract between MoreMediaNumActivity and FocusMorePresenter: the activity calls the presenter's
 * methods, and the presenter answers through the matching success or fail callback on the view.
 * Label queries and name searches each have their own callback pair, so the view can tell a late
 * label reply from a search reply.
 */
package com.evterio.usercenter.focus.focusmore;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.usercenter.focus.MediaNumLabelResult;
import com.evterio.usercenter.model.MediaNumFocusInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多自媒体号页面的 View 和 Presenter 约定
 */
public class FocusMoreConstant {

    public interface IFocusMoreView extends BaseView {
        /**
         * 标签列表；出错时是空列表
         */
        void getMediaTypeSuccess(List<MediaNumLabelResult.LabelInfo> labels);

        void getMediaNumberListSuccessByType(List<MediaNumFocusInfo> list);

        void getMediaNumberListFail();

        void searchMediaNumberListSuccess(List<MediaNumFocusInfo> list);

        void searchMediaNumberListFail();

        /**
         * @param focusType 发起关注时传给 presenter 的值，原样带回
         * @param isFollow  true 关注成功，false 取消关注成功
         */
        void addOrCancelSuccess(boolean focusType, boolean isFollow);

        void addOrCancelFail(String message);
    }

    public interface IFocusMorePresenter {
        void getMediaNumberType(Map<String, String> params);

        void getMediaNumberListByType(HashMap<String, String> params);

        void searchMediaNumberList(HashMap<String, String> params);

        /**
         * isfollow is the state being requested, true to follow and false to unfollow; fansId is
         * the account's user id. The activity sends the opposite of the row's current state and
         * the row's getUserId value.
         */
        void addOrCancelFollow(boolean focusType, boolean isfollow, String fansId);
    }
}
