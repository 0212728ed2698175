/*
 * Parcelable holder for a second-level page: a style, a name and a list of HomePageBean pages.
 * writeToParcel writes the three fields in order, and the Parcel constructor reached through
 * CREATOR reads them back in that same order, so the object can travel in an Intent or Bundle.
 */
package com.evterio.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterio.news.model.configmodel.HomePageBean;

import java.util.List;

//二级页面
public class MenuPropertyInfo implements Parcelable{
    //样式
    private String style;

    //名称
    private String name;

    public MenuPropertyInfo() {
    }

    //列表
    private List<HomePageBean> pages;

    /**
     * Reads must mirror writeToParcel exactly, style, then name, then pages; reordering one side
     * alone would shift every value. The page list uses HomePageBean.CREATOR, so that type must
     * stay Parcelable, and a null list written by writeTypedList comes back as null.
     */
    protected MenuPropertyInfo(Parcel in) {
        style = in.readString();
        name = in.readString();
        pages = in.createTypedArrayList(HomePageBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<MenuPropertyInfo> CREATOR = new Creator<MenuPropertyInfo>() {
        @Override
        public MenuPropertyInfo createFromParcel(Parcel in) {
            return new MenuPropertyInfo(in);
        }

        @Override
        public MenuPropertyInfo[] newArray(int size) {
            return new MenuPropertyInfo[size];
        }
    };

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HomePageBean> getPages() {
        return pages;
    }

    public void setPages(List<HomePageBean> pages) {
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(style);
        dest.writeString(name);
        dest.writeTypedList(pages);
    }
}
