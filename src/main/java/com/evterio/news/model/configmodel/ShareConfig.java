/*
 * Holds share settings: title, description and thumbnail strings, type strings stored beside them,
 * flags for comments and posters, two app id strings, and a nested PosterConfig of layout
 * coordinates plus a background picture. Every value is stored as given with no validation, and
 * posterConfig is set independently of isAllowPoster.
 */
package com.evterio.news.model.configmodel;

public class ShareConfig {
	private String componentAppId;
	private String descType;//描述类型
	/**
	 * The fields carry an is prefix, but the accessors are isAllowComment/setAllowComment and
	 * isAllowPoster/setAllowPoster, so the bean properties are allowComment and allowPoster; both
	 * are false until set.
	 */
	private boolean isAllowComment;
	private boolean isAllowPoster;
	/**
	 * May be null even when isAllowPoster is true, because nothing here links the two.
	 */
	private PosterConfig posterConfig;
	private String shareDesc;//分享描述
	private String shareTitle;//分享标题
	private String thumbnail;//分享图标
	private String thumbnailType;//缩略图类型
	/**
	 * A free string; nothing limits it to the two values named in its comment.
	 */
	private String titleType;//标题类型;		`title` `shareTitle`
	private String wechatId;//微信AppId
	public String getComponentAppId() {
		return componentAppId;
	}
	public void setComponentAppId(String componentAppId) {
		this.componentAppId = componentAppId;
	}
	public String getDescType() {
		return descType;
	}
	public void setDescType(String descType) {
		this.descType = descType;
	}
	public boolean isAllowComment() {
		return isAllowComment;
	}
	public void setAllowComment(boolean allowComment) {
		isAllowComment = allowComment;
	}
	public boolean isAllowPoster() {
		return isAllowPoster;
	}
	public void setAllowPoster(boolean allowPoster) {
		isAllowPoster = allowPoster;
	}
	public PosterConfig getPosterConfig() {
		return posterConfig;
	}
	public void setPosterConfig(PosterConfig posterConfig) {
		this.posterConfig = posterConfig;
	}
	public String getShareDesc() {
		return shareDesc;
	}
	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnailType() {
		return thumbnailType;
	}
	public void setThumbnailType(String thumbnailType) {
		this.thumbnailType = thumbnailType;
	}
	public String getTitleType() {
		return titleType;
	}
	public void setTitleType(String titleType) {
		this.titleType = titleType;
	}
	public String getWechatId() {
		return wechatId;
	}
	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	/**
	 * A non-static inner class holding twelve ints in three groups (barcode, image and title),
	 * each group with a left X/Y and a right X/Y value. Nothing checks how left and right compare,
	 * and every value is 0 until set, so a group that is never filled reads as four zeros.
	 */
	class PosterConfig{
		private int barcodeLeftX;
		private int barcodeLeftY;
		private int barcodeRightX;
		private int barcodeRightY;
		private int imgLeftX;
		private int imgLeftY;
		private int imgRightX;
		private int imgRightY;
		private int titleLeftX;
		private int titleLeftY;
		private int titleRightX;
		private int titleRightY;

		private String posterPicture;//海报背景图

		public int getBarcodeLeftX() {
			return barcodeLeftX;
		}
		public void setBarcodeLeftX(int barcodeLeftX) {
			this.barcodeLeftX = barcodeLeftX;
		}
		public int getBarcodeLeftY() {
			return barcodeLeftY;
		}
		public void setBarcodeLeftY(int barcodeLeftY) {
			this.barcodeLeftY = barcodeLeftY;
		}
		public int getBarcodeRightX() {
			return barcodeRightX;
		}
		public void setBarcodeRightX(int barcodeRightX) {
			this.barcodeRightX = barcodeRightX;
		}
		public int getBarcodeRightY() {
			return barcodeRightY;
		}
		public void setBarcodeRightY(int barcodeRightY) {
			this.barcodeRightY = barcodeRightY;
		}
		public int getImgLeftX() {
			return imgLeftX;
		}
		public void setImgLeftX(int imgLeftX) {
			this.imgLeftX = imgLeftX;
		}
		public int getImgLeftY() {
			return imgLeftY;
		}
		public void setImgLeftY(int imgLeftY) {
			this.imgLeftY = imgLeftY;
		}
		public int getImgRightX() {
			return imgRightX;
		}
		public void setImgRightX(int imgRightX) {
			this.imgRightX = imgRightX;
		}
		public int getImgRightY() {
			return imgRightY;
		}
		public void setImgRightY(int imgRightY) {
			this.imgRightY = imgRightY;
		}
		public int getTitleLeftX() {
			return titleLeftX;
		}
		public void setTitleLeftX(int titleLeftX) {
			this.titleLeftX = titleLeftX;
		}
		public int getTitleLeftY() {
			return titleLeftY;
		}
		public void setTitleLeftY(int titleLeftY) {
			this.titleLeftY = titleLeftY;
		}
		public int getTitleRightX() {
			return titleRightX;
		}
		public void setTitleRightX(int titleRightX) {
			this.titleRightX = titleRightX;
		}
		public int getTitleRightY() {
			return titleRightY;
		}
		public void setTitleRightY(int titleRightY) {
			this.titleRightY = titleRightY;
		}
		public String getPosterPicture() {
			return posterPicture;
		}
		public void setPosterPicture(String posterPicture) {
			this.posterPicture = posterPicture;
		}
		
		
	}

}
