package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Detail response of a media number (queryColorfulFansDetail): its name, follower count and avatar.
 */
public class MediaNumberDetailResult extends BaseBodyDataModel<MediaNumberDetailResult.MediaNumberDetail> {

    public static class MediaNumberDetail {

        //媒体号名称
        private String colorfulCloudName;
        //粉丝数
        private int volumeOfFollowed;
        //头像
        private String thumbnail;

        public String getColorfulCloudName() {
            return colorfulCloudName;
        }

        public void setColorfulCloudName(String colorfulCloudName) {
            this.colorfulCloudName = colorfulCloudName;
        }

        public int getVolumeOfFollowed() {
            return volumeOfFollowed;
        }

        public void setVolumeOfFollowed(int volumeOfFollowed) {
            this.volumeOfFollowed = volumeOfFollowed;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
