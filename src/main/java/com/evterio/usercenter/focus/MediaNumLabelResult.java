/*
 * Model for the label response: a BaseListModel typed with LabelInfo. MoreMediaNumActivity builds
 * one tab per label and sends the chosen label's id as labelId when it queries accounts.
 */
package com.evterio.usercenter.focus;

import com.evterio.base.model.BaseListModel;

/**
 * 自媒体号标签（queryFansLabel）的返回，data 为标签数组
 */
public class MediaNumLabelResult extends BaseListModel<MediaNumLabelResult.LabelInfo> {

    /**
     * 一个标签：id（按标签查账号时用）和名称
     */
    public static class LabelInfo {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
