/*
 * Contract for loading a room's comment history: getComments takes the room id plus query
 * parameters and delivers ChatMsg items to the view.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.ChatMsg;

import java.util.List;
import java.util.Map;

public class MessageConst {
    public interface MessageView extends BaseView {
        void getCommentsSuccess(List<ChatMsg> comments);
    }

    public interface IMessagePresenter {
        void getComments(String roomId, Map<String, String> params);
    }
}
