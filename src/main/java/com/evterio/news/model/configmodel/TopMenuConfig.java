/*
 * Holds the top navigation bar settings as plain fields with getters and setters: three strings
 * for the logo image, the search button image and the background URL, and three flags for showing
 * the bar, the search box and the search button.
 */
package com.evterio.news.model.configmodel;

/**
*顶部导航栏对象
*/
public class TopMenuConfig {
	/**
	 * 顶部logo
	 */
	private String headLogo;
	/**
	 * 是否显示顶部navigationBar
	 */
	private boolean isShowHeadBar;
	/**
	 * 是否显示顶部搜索框
	 */
	private boolean isShowSearchBar;
	/**
	 * 是否显示右侧搜索按钮
	 */
	private boolean isShowSearchButton;
	/**
	 * 顶部搜索logo
	 */
	private String searchButton;
	/**
	 * 顶部背景url
	 */
	private String topBackground;

	public String getHeadLogo() {
		return headLogo;
	}

	public void setHeadLogo(String headLogo) {
		this.headLogo = headLogo;
	}

	/**
	 * The boolean accessors keep the whole field name after the is or set prefix, so the field
	 * isShowHeadBar becomes isIsShowHeadBar and setIsShowHeadBar; the other two flags follow the
	 * same pattern.
	 */
	public boolean isIsShowHeadBar() {
		return isShowHeadBar;
	}

	public void setIsShowHeadBar(boolean isShowHeadBar) {
		this.isShowHeadBar = isShowHeadBar;
	}

	public boolean isIsShowSearchBar() {
		return isShowSearchBar;
	}

	public void setIsShowSearchBar(boolean isShowSearchBar) {
		this.isShowSearchBar = isShowSearchBar;
	}

	public boolean isIsShowSearchButton() {
		return isShowSearchButton;
	}

	public void setIsShowSearchButton(boolean isShowSearchButton) {
		this.isShowSearchButton = isShowSearchButton;
	}

	public String getSearchButton() {
		return searchButton;
	}

	public void setSearchButton(String searchButton) {
		this.searchButton = searchButton;
	}

	public String getTopBackground() {
		return topBackground;
	}

	public void setTopBackground(String topBackground) {
		this.topBackground = topBackground;
	}
}
