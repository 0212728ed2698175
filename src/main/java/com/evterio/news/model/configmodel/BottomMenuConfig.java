/*
 * Holds the bottom menu's background and font colors as strings, plus a style string and three
 * constants for the style values.
 */
package com.evterio.news.model.configmodel;

public class BottomMenuConfig {
	 /**
	  * style is a free string; these constants are the values to compare it with, and setStyle
	  * accepts any other string as well.
	  */
	 public static final String STYLE_COMMON="common";//常规
	 public static final String STYLE_HUMP="hump";//鼓包
	 public static final String STYLE_IMG="img";//图片
	private String backgroundColor;
	private String defaultFontColor;
	private String selectedFontColor;
	private String style;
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
	public String getSelectedFontColor() {
		return selectedFontColor;
	}
	public void setSelectedFontColor(String selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	
}
