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
         * isEnable and isFocus come separately, so the follow control can be disabled whatever the
         * follow state is.
         */
        void updateFocus(boolean isEnable, boolean isFocus);

        void enableFocus();

        void createSupportSuccess();

        void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo);

        void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo statisticsInfo);

        void getSupportNumSuccess(Integer number);

        void getAboutInfo(AboutInfoBean aboutInfoBean);
    }

    public interface ILiveDetailPresenter {
        /**
         * Most calls take a room id, while createFollow, cancelFollow and getAboutInfo take a user
         * id.
         */
        void getFansInfo(String roomId);

        void queryColorfulFansAttentionStatus(String roomId);

        void createFollow(String userId);

        void cancelFollow(String userId);

        /**
         * createSupport and getStatsInfo take caller-built headers instead of an id.
         */
        void createSupport(Map<String, String> headers);

        /**
         * getRoomDetails and getSupportNum look things up by anchor id, not room id.
         */
        void getRoomDetails(String anchorId);

        void getStatsInfo(Map<String, String> headers);

        void getSupportNum(String anchorId);

        void getAboutInfo(String userId, String roomId);
    }
}
