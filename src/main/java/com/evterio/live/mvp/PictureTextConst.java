/*
 * Contract for a paged picture-and-text feed: getPictureText takes a channel id, a room id and two
 * page values, and results arrive as a SceneBean list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.SceneBean;

import java.util.List;

public class PictureTextConst {
    public interface PictureTextView extends BaseView {
        void getPictureTextSuccess(List<SceneBean> sceneBeans);
    }

    public interface IPictureTextPresenter {
        void getPictureText(String channelId, String rooomId, int currentPage, int pageNum);
    }
}
