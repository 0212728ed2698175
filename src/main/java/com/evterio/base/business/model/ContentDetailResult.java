/*
 * Response model for a single-item lookup whose data, typed through BaseBodyDataModel's generic
 * parameter, is a ContentDetail holding only the item's link.
 */
package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 按docId查询稿件(queryDocById)的返回
 */
public class ContentDetailResult extends BaseBodyDataModel<ContentDetailResult.ContentDetail> {

    /**
     * 稿件信息
     */
    public static class ContentDetail {
        /**
         * 稿件链接
         */
        private String srclink;

        public String getSrclink() {
            return srclink;
        }

        public void setSrclink(String srclink) {
            this.srclink = srclink;
        }
    }
}
