/*
 * Groups app-wide settings: nested objects for each screen or feature area, flat strings for theme
 * color, images and product ids, a gray-mode flag and a list of hot search words. Every field is a
 * plain getter/setter pair with no defaults or checks, so nested objects, strings and the list
 * stay null until set. DocDetailConfig is a non-static inner class, so building one directly needs
 * an enclosing ConfigBean instance.
 */
package com.evterio.news.model.configmodel;

import java.util.List;

public class ConfigBean {
	private BootScreenConfig bootScreenConfig;//开屏
	private BottomMenuConfig bottomMenuConfig;//底部菜单配置
	private PageBarConfig pageBarConfig;//二级页导航条配置
	private TopMenuConfig topMenuConfig;//二级页权限
	private PushConfig pushConfig;//推送
	private ShareConfig shareConfig;//分享配置
	private StartupPageConfig startupPageConfig;//启动页配置
	private WelcomePageConfig welcomePageConfig;//引导页配置
	/**
	 * Stored as text; nothing here parses it or checks its format.
	 */
	private String dominantColor;//默认色调（主题）色值，#ff0000
	private String headLogo;//docList的头像
	/**
	 * The getter is isSetGray and the setter setSetGray, so the JavaBean property name is setGray
	 * while the field keeps its is prefix.
	 */
	private boolean isSetGray;//是否设置灰色
	private String loadingGif;//首页加载更多的gif图片
	private String noInfoImg;//无内容的占位图
	private String placeImg;//首页无卫星吧占位图
	private String productConfigType;//产品类型
	private String productId;//产品id
	/**
	 * The setter stores the given list reference itself, so later changes to that list show
	 * through getDocSearchHotWords.
	 */
	private List<String> docSearchHotWords;//热点搜索
	/**
	 * Settings for the document detail screen, of the inner type declared below; it has no field
	 * comment, unlike its neighbours.
	 */
	private DocDetailConfig docDetailConfig;

	public DocDetailConfig getDocDetailConfig() {
		return docDetailConfig;
	}

	public void setDocDetailConfig(DocDetailConfig docDetailConfig) {
		this.docDetailConfig = docDetailConfig;
	}

	public BootScreenConfig getBootScreenConfig() {
		return bootScreenConfig;
	}

	public void setBootScreenConfig(BootScreenConfig bootScreenConfig) {
		this.bootScreenConfig = bootScreenConfig;
	}

	public BottomMenuConfig getBottomMenuConfig() {
		return bottomMenuConfig;
	}

	public void setBottomMenuConfig(BottomMenuConfig bottomMenuConfig) {
		this.bottomMenuConfig = bottomMenuConfig;
	}

	public PageBarConfig getPageBarConfig() {
		return pageBarConfig;
	}

	public void setPageBarConfig(PageBarConfig pageBarConfig) {
		this.pageBarConfig = pageBarConfig;
	}

	public TopMenuConfig getTopMenuConfig() {
		return topMenuConfig;
	}

	public void setTopMenuConfig(TopMenuConfig topMenuConfig) {
		this.topMenuConfig = topMenuConfig;
	}

	public PushConfig getPushConfig() {
		return pushConfig;
	}

	public void setPushConfig(PushConfig pushConfig) {
		this.pushConfig = pushConfig;
	}

	public ShareConfig getShareConfig() {
		return shareConfig;
	}

	public void setShareConfig(ShareConfig shareConfig) {
		this.shareConfig = shareConfig;
	}

	public StartupPageConfig getStartupPageConfig() {
		return startupPageConfig;
	}

	public void setStartupPageConfig(StartupPageConfig startupPageConfig) {
		this.startupPageConfig = startupPageConfig;
	}

	public WelcomePageConfig getWelcomePageConfig() {
		return welcomePageConfig;
	}

	public void setWelcomePageConfig(WelcomePageConfig welcomePageConfig) {
		this.welcomePageConfig = welcomePageConfig;
	}

	public String getDominantColor() {
		return dominantColor;
	}

	public void setDominantColor(String dominantColor) {
		this.dominantColor = dominantColor;
	}

	public String getHeadLogo() {
		return headLogo;
	}

	public void setHeadLogo(String headLogo) {
		this.headLogo = headLogo;
	}

	public boolean isSetGray() {
		return isSetGray;
	}

	public void setSetGray(boolean setGray) {
		isSetGray = setGray;
	}

	public String getLoadingGif() {
		return loadingGif;
	}

	public void setLoadingGif(String loadingGif) {
		this.loadingGif = loadingGif;
	}

	public String getNoInfoImg() {
		return noInfoImg;
	}

	public void setNoInfoImg(String noInfoImg) {
		this.noInfoImg = noInfoImg;
	}

	public String getPlaceImg() {
		return placeImg;
	}

	public void setPlaceImg(String placeImg) {
		this.placeImg = placeImg;
	}

	public String getProductConfigType() {
		return productConfigType;
	}

	public void setProductConfigType(String productConfigType) {
		this.productConfigType = productConfigType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public List<String> getDocSearchHotWords() {
		return docSearchHotWords;
	}

	public void setDocSearchHotWords(List<String> docSearchHotWords) {
		this.docSearchHotWords = docSearchHotWords;
	}

	/**
	 * Accessors are named isIsShowX and setIsShowX, so the bean property names come out as
	 * isShowColumn, isShowPv and isShowRecommend, the same as the fields.
	 */
	public class DocDetailConfig{
		//		是否显示所属栏目
		private boolean isShowColumn;
		//		是否显示浏览量
		private boolean isShowPv;
		//		是否显示推荐相关
		private boolean isShowRecommend;
//		推荐数量
		private int recommendSize;
//		推荐相关类型：smart（智能-天枢）,tag（文档的 tag 关键词）staticType（静态类型，即人工手动选择）
		private String recommendType;

		public boolean isIsShowColumn() {
			return isShowColumn;
		}

		public void setIsShowColumn(boolean showColumn) {
			this.isShowColumn = showColumn;
		}

		public boolean isIsShowPv() {
			return isShowPv;
		}

		public void setIsShowPv(boolean showPv) {
			this.isShowPv = showPv;
		}

		public boolean isIsShowRecommend() {
			return isShowRecommend;
		}

		public void setIsShowRecommend(boolean showRecommend) {
			this.isShowRecommend = showRecommend;
		}

		/**
		 * A plain int with no bounds; it is 0 until set, and nothing here ties it to
		 * isShowRecommend.
		 */
		public int getRecommendSize() {
			return recommendSize;
		}

		public void setRecommendSize(int recommendSize) {
			this.recommendSize = recommendSize;
		}

		/**
		 * A free string; the three values listed in the field comment are not enforced here.
		 */
		public String getRecommendType() {
			return recommendType;
		}

		public void setRecommendType(String recommendType) {
			this.recommendType = recommendType;
		}
	}
	
	
}
