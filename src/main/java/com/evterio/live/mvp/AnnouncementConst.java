/*
 * Declares the announcement requests and their view callbacks; AnnouncementPresenter also passes
 * null through these same callbacks on failure, so implementations must handle null.
 */
package com.evterio.live.mvp;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.mvp.base.BaseView;

import java.util.List;

public class AnnouncementConst {

    public interface IAnnouncementPresenter {
        void getRoomNotice(String roomId, String source); //直播公告
        void queryRecommendLiveRoomDoc(String columnId);
    }

    public interface AnnouncementView extends BaseView {
        void getRoomNoticeSuccess(String response); //直播公告
        void queryRecommendLiveRoomDocSuccess(List<ColumnDocData> list);
    }
}
