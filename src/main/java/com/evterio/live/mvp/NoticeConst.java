/*
 * Contract for a room announcement: getNotice takes two room identifiers, and the view receives
 * the announcement text.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;

public class NoticeConst {
    public interface NoticeView extends BaseView{
        void getNoticeSuccess(String content);
    }

    public interface INoticePresenter{
        void getNotice(String roomId, String liveRoomId);
    }
}
