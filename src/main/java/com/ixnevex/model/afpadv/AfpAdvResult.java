/*
 * Plain getter and setter bean that fastjson fills from an ad response, with nesting that mirrors
 * the JSON. A reader goes from the result to the ad list, then to set.setting.display_time for
 * timing, or to the creative list for the media and the impression and click URL lists. It holds
 * no logic of its own.
 */
package com.ixnevex.model.afpadv;

import java.util.ArrayList;
import java.util.List;

/**
 * AFP 广告接口的返回(fastjson 解析)：
 * {status:"ok", ad:[{set:{setting:{display_time}}, creative:[{media:{title, imgUrl, clickUrl}, imp:[展示监测地址], clk:[点击监测地址]}]}]}
 */
public class AfpAdvResult {

    private String status;
    /**
     * Starts as an empty list, so a response without "ad" can still be iterated without a null
     * check; the setter replaces the list entirely.
     */
    private List<Ad> ad = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Ad> getAd() {
        return ad;
    }

    public void setAd(List<Ad> ad) {
        this.ad = ad;
    }

    /**
     * One ad slot: its display settings plus the creatives that can be shown in it.
     */
    public static class Ad {
        private Set set;
        private List<Creative> creative = new ArrayList<>();

        public Set getSet() {
            return set;
        }

        public void setSet(Set set) {
            this.set = set;
        }

        public List<Creative> getCreative() {
            return creative;
        }

        public void setCreative(List<Creative> creative) {
            this.creative = creative;
        }
    }

    /**
     * Named to match the JSON key "set"; inside this file it hides java.util.Set, so that
     * interface would need its full name here.
     */
    public static class Set {
        private Setting setting;

        public Setting getSetting() {
            return setting;
        }

        public void setSetting(Setting setting) {
            this.setting = setting;
        }
    }

    public static class Setting {
        /**
         * 展示时长(秒)
         */
        private int display_time;

        /**
         * The getter and setter keep the underscore so the bean property name stays
         * "display_time", matching the JSON key; the value stays 0 when the response omits it.
         */
        public int getDisplay_time() {
            return display_time;
        }

        public void setDisplay_time(int display_time) {
            this.display_time = display_time;
        }
    }

    public static class Creative {
        private Media media;
        /**
         * Both tracking lists default to empty, so callers can loop over them even when the
         * response leaves them out.
         */
        private List<String> imp = new ArrayList<>();
        private List<String> clk = new ArrayList<>();

        public Media getMedia() {
            return media;
        }

        public void setMedia(Media media) {
            this.media = media;
        }

        public List<String> getImp() {
            return imp;
        }

        public void setImp(List<String> imp) {
            this.imp = imp;
        }

        public List<String> getClk() {
            return clk;
        }

        public void setClk(List<String> clk) {
            this.clk = clk;
        }
    }

    /**
     * Content of one creative: caption, image address and the address opened on click, each null
     * when absent.
     */
    public static class Media {
        private String title;
        private String imgUrl;
        private String clickUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }
}
