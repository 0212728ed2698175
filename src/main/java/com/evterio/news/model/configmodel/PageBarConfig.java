/*
 * Holds the page bar's background and font colors and its display style as strings, plus an isShow
 * flag, with no validation.
 */
package com.evterio.news.model.configmodel;

public class PageBarConfig {

    private String backgroundColor;
    private String defaultFontColor;
    private boolean isShow;
    private String selectedFontColor;
    private String showStyle;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getDefaultFontColor() {
        return defaultFontColor;
    }

    public void setDefaultFontColor(String defaultFontColor) {
        this.defaultFontColor = defaultFontColor;
    }

    /**
     * isShow and setShow expose the flag as the JavaBean property show; it is false until
     * setShow(true) is called.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getSelectedFontColor() {
        return selectedFontColor;
    }

    public void setSelectedFontColor(String selectedFontColor) {
        this.selectedFontColor = selectedFontColor;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }
}
