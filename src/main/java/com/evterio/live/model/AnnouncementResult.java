/*
 * Response wrapper whose data is one announcement holding two forms of its text and its room id;
 * the class only carries values and checks nothing.
 */
package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 直播间公告(getRoomNotice / getNotice)的返回, data为公告内容
 */
public class AnnouncementResult extends BaseBodyDataModel<AnnouncementResult.Announcement> {

    /**
     * 公告: content为公告正文(html), htmlContent给详情页(detail/details.html)显示用
     */
    public static class Announcement {
        /**
         * All three fields start null and change only through their setters; nothing here
         * validates or converts them.
         */
        private String content;
        private String htmlContent;
        private String liveRoomId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHtmlContent() {
            return htmlContent;
        }

        public void setHtmlContent(String htmlContent) {
            this.htmlContent = htmlContent;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }
    }
}
