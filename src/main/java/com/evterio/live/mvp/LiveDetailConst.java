package com.evterio.live.mvp;

import com.evterio.base.model.AboutInfoBean;
import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;

import java.util.Map;

/**
 * Contract for the live detail screen: fans, follow state, likes, room details, stats and about
 * info.
 */
public class LiveDetailConst {
        public interface LiveDetailView  extends BaseView {
        void getFansInfoSuccess(FansInfo info);

        /**
         * focused is the follow state. isRefreshMsg is true after a follow or unfollow and false
         * after the follow-state query.
         */
        void updateFocus(boolean focused, boolean isRefreshMsg);

        void enableFocus();

        void createSupportSuccess();

        void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo);

        void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo statisticsInfo);

        void getSupportNumSuccess(Integer number);

        void getAboutInfo(AboutInfoBean aboutInfoBean);
    }

    public interface ILiveDetailPresenter {
        void getFansInfo(String fansId);

        void queryColorfulFansAttentionStatus(String attentionFansId);

        void createFollow(String userId);

        void cancelFollow(String userId);

        /**
         * createSupport and getStatsInfo take caller-built query parameters instead of an id.
         */
        void createSupport(Map<String, String> params);

        void getRoomDetails(String roomId);

        void getStatsInfo(Map<String, String> params);

        void getSupportNum(String roomId);

        void getAboutInfo(String roomId, String beHaviorType);
    }
}
