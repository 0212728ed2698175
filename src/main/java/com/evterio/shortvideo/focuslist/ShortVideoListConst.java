/*
 * Declares the contract between the short-video list screen and its loader: four queries on the
 * presenter, all answered through the view's single callback.
 */
package com.evterio.shortvideo.focuslist;

import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.mvp.base.BaseView;

import java.util.List;
import java.util.Map;

public class ShortVideoListConst {
    public static interface ShortVideoView extends BaseView {
        /**
         * Receives the parsed list on success and null on any failure, so this one method handles
         * both outcomes.
         */
        public void queryShortVideoListSuccess(List<MediaNumSmallVideoInfo> data);
    }
    
    public static interface IShortVideoPresenter {

        public void queryShortVideoFocusList(Map<String, String> map);
  
        public void queryShortVideoSquareList(Map<String, String> map);

        void querySmallVideoPage(String url, Map<String, String> map);

        void querySmallVideoByIds(String url, List<String> ids);

    }
}
