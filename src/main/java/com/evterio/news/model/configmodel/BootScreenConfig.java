/*
 * Plain data holder for the boot screen settings: a display time in seconds and, per phone type, a
 * list of image URLs. Nothing here picks the entry for a device or checks the lists, so callers
 * must handle a null or empty phoneAdapt or imgUrl themselves.
 */
package com.evterio.news.model.configmodel;

import java.util.List;

/**
 * 开屏配置：显示时长（秒）和按机型分的图片
 */
public class BootScreenConfig {

    //显示时长（秒）
    private int displayTime;
    //按机型的图片
    private List<PhoneAdapt> phoneAdapt;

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
