/*
 * Pairs the whole ConfigBean with the bottom menu entry list; both stay null until their setters
 * run.
 */
package com.evterio.news.model.configmodel;

import java.util.List;

public class ConfigModel {

    private ConfigBean config;
    private List<BottomMenuInfo> menu;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public List<BottomMenuInfo> getMenu() {
        return menu;
    }

    public void setMenu(List<BottomMenuInfo> menu) {
        this.menu = menu;
    }
}
