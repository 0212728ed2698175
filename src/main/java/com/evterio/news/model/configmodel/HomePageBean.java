/*
 * Describes one navigable page entry with eleven string fields and passes it between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR sends unparcelling through that constructor. Adding,
 * removing or reordering a field means changing both methods together, or the values land in the
 * wrong fields, e.g. swapping name and outerUrl in only one of them would put the URL into name.
 */
package com.evterio.news.model.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageBean implements Parcelable {

	private String circleId;
	private String name;
	private String outerUrl;
	private String pageId;
	private String type;
	private String urlType;//跳转类型 outer外部连接 inner站内链接 native app页面原生，client web页面(大客户端内容)
	private String sourceType;
	private String mode;
	private String unSelectedIcon;
	private String selectedIcon;
	private String columnId;
	
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getCircleId() {
		return circleId;
	}
	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOuterUrl() {
		return outerUrl;
	}
	public void setOuterUrl(String outerUrl) {
		this.outerUrl = outerUrl;
	}
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrlType() {
		return urlType;
	}
	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}
	public String getUnSelectedIcon() {
		return unSelectedIcon;
	}
	public void setUnSelectedIcon(String unSelectedIcon) {
		this.unSelectedIcon = unSelectedIcon;
	}
	public String getSelectedIcon() {
		return selectedIcon;
	}
	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	/**
	 * Android rebuilds the object through this public static field named CREATOR; newArray only
	 * allocates an empty array of the requested size.
	 */
	public static final Parcelable.Creator<HomePageBean> CREATOR = new Parcelable.Creator<HomePageBean>() {
		@Override
		public HomePageBean createFromParcel(Parcel source) {
			return new HomePageBean(source);
		}

		@Override
		public HomePageBean[] newArray(int size) {
			return new HomePageBean[size];
		}
	};

	/**
	 * Leaves every field null, for code that fills the bean through its setters.
	 */
	public HomePageBean(){

	}
	/**
	 * Reads the strings back in the same order writeToParcel wrote them, starting with circleId
	 * and ending with columnId.
	 */
	protected HomePageBean(Parcel in) {
		circleId = in.readString();
		name = in.readString();
		outerUrl = in.readString();
		pageId = in.readString();
		type = in.readString();
		urlType = in.readString();
		sourceType = in.readString();
		mode = in.readString();
		unSelectedIcon = in.readString();
		selectedIcon = in.readString();
		columnId = in.readString();
	}

	/**
	 * Parcel.writeString accepts null, so a null field is written as null and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(circleId);
		dest.writeString(name);
		dest.writeString(outerUrl);
		dest.writeString(pageId);
		dest.writeString(type);
		dest.writeString(urlType);
		dest.writeString(sourceType);
		dest.writeString(mode);
		dest.writeString(unSelectedIcon);
		dest.writeString(selectedIcon);
		dest.writeString(columnId);
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
