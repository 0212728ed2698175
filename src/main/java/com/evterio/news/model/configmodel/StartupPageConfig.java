/*
 * Data holder for the startup ad page: a display time and, per phone type, a list of ads, each an
 * image URL with an optional click link. Lists and strings are stored as given, so callers must
 * handle a null or empty phoneAdapt or resources.
 */
package com.evterio.news.model.configmodel;

import java.util.List;

/**
 * 启动页（广告）配置：按机型分的广告图和点击链接
 */
public class StartupPageConfig {

    //按机型的广告
    private List<PhoneAdapt> phoneAdapt;

    /**
     * Display duration; it stays 0 when it is never set.
     */
    private int displayTime;

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public List<PhoneAdapt> getPhoneAdapt() {
        return phoneAdapt;
    }

    public void setPhoneAdapt(List<PhoneAdapt> phoneAdapt) {
        this.phoneAdapt = phoneAdapt;
    }

    public static class PhoneAdapt {
        //机型
        private String phoneType;
        //广告图和链接
        private List<Resources> resources;

        public String getPhoneType() {
            return phoneType;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public List<Resources> getResources() {
            return resources;
        }

        public void setResources(List<Resources> resources) {
            this.resources = resources;
        }

        /**
         * One ad pairs an image with its link, so each image keeps its own tap target.
         */
        public static class Resources {
            //广告图
            private String imgUrl;
            //点击跳转的链接，为空时不能点击
            private String link;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
