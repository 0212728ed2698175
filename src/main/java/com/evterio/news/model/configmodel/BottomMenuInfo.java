/*
 * Carries one bottom tab between components by flattening its fields into a Parcel. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, with the
 * homePage list in sixth place, so adding or moving a field means changing both methods together.
 * The no-argument constructor leaves every field null for the setters to fill.
 */
package com.evterio.news.model.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One bottom menu (tab) of the app config: its style decides the page (news, audiovisual,
 * askPolitics, activity, common), homePage lists the pages (channels) under it. The colours and
 * bottomeStyle come from the config's bottomMenuConfig and are set on each menu after parsing.
 * Passed to the tab fragments as the Parcelable "menuInfo".
 */
public class BottomMenuInfo implements Parcelable {

    private String menuId;
    private String name;
    private String style;//菜单类型 news audiovisual askPolitics activity common
    private String selectedIcon;
    private String unSelectedIcon;
    private List<HomePageBean> homePage;//菜单下的页面（频道）
    private String selectedFontColor;//选中文字颜色
    private String defaultFontColor;//默认文字颜色
    private String backgroundColor;//背景色
    private String bottomeStyle;//底部菜单样式，hump 中间凸起

    /**
     * Needed next to the Parcel constructor so a menu can be created empty and then filled through
     * setters.
     */
    public BottomMenuInfo() {

    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public void setUnSelectedIcon(String unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }

    public List<HomePageBean> getHomePage() {
        return homePage;
    }

    public void setHomePage(List<HomePageBean> homePage) {
        this.homePage = homePage;
    }

    public String getSelectedFontColor() {
        return selectedFontColor;
    }

    public void setSelectedFontColor(String selectedFontColor) {
        this.selectedFontColor = selectedFontColor;
    }

    public String getDefaultFontColor() {
        return defaultFontColor;
    }

    public void setDefaultFontColor(String defaultFontColor) {
        this.defaultFontColor = defaultFontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBottomeStyle() {
        return bottomeStyle;
    }

    public void setBottomeStyle(String bottomeStyle) {
        this.bottomeStyle = bottomeStyle;
    }

    /**
     * Rebuilds a BottomMenuInfo from a Parcel for the framework and for typed-list readers;
     * newArray only allocates, and its entries stay null.
     */
    public static final Parcelable.Creator<BottomMenuInfo> CREATOR = new Parcelable.Creator<BottomMenuInfo>() {
        @Override
        public BottomMenuInfo createFromParcel(Parcel source) {
            return new BottomMenuInfo(source);
        }

        @Override
        public BottomMenuInfo[] newArray(int size) {
            return new BottomMenuInfo[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes.
     */
    protected BottomMenuInfo(Parcel in) {
        menuId = in.readString();
        name = in.readString();
        style = in.readString();
        selectedIcon = in.readString();
        unSelectedIcon = in.readString();
        // The list is rebuilt through HomePageBean.CREATOR, so HomePageBean must itself be
        // Parcelable; a list written as null by writeTypedList comes back null here, not empty.
        homePage = in.createTypedArrayList(HomePageBean.CREATOR);
        selectedFontColor = in.readString();
        defaultFontColor = in.readString();
        backgroundColor = in.readString();
        bottomeStyle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuId);
        dest.writeString(name);
        dest.writeString(style);
        dest.writeString(selectedIcon);
        dest.writeString(unSelectedIcon);
        // Each HomePageBean is written through its own writeToParcel, and this slot must match the
        // read position in the Parcel constructor or every later string shifts.
        dest.writeTypedList(homePage);
        dest.writeString(selectedFontColor);
        dest.writeString(defaultFontColor);
        dest.writeString(backgroundColor);
        dest.writeString(bottomeStyle);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
