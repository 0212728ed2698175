/*
 * Data holder for the guide pages: whether to show them and, per phone type, a list of image URLs.
 * isShow stays false until setShow is called, and nothing here picks the entry for a device, so
 * callers search phoneAdapt themselves and must handle null lists.
 */
package com.evterio.news.model.configmodel;

import java.util.List;

/**
 * 引导页配置：是否显示和按机型分的图片（phoneType 为 common 的是通用图片）
 */
public class WelcomePageConfig {

    //是否显示引导页
    private boolean isShow;
    //按机型的图片
    private List<PhoneAdapt> phoneAdapt;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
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
        //图片地址
        private List<String> imgUrl;

        public String getPhoneType() {
            return phoneType;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public List<String> getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(List<String> imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
