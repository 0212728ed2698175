/*
 * Holds the fields of one article or list entry and moves them between JSON, Android parcels and
 * callers. The two parse methods bind JSON text to a new instance with fastjson. They also keep
 * the raw text and an org.json copy in orginData and orginDataObject. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, and CREATOR joins them for Android.
 * Some setters derive other fields: setHtmlUrl may change type, and setAppCustomParams rebuilds
 * cmsCustomStyle and zerenbianji from its JSON string.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Cloneable so that clone can use the shallow field copy of Object.clone.
 */
public class ArticleItem implements Parcelable,Cloneable {

	public Object getExtendField() {
		return extendField;
	}
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getShare_abstract() {
		return share_abstract;
	}

	public void setShare_abstract(String share_abstract) {
		this.share_abstract = share_abstract;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public int getInteractionCount() {
		return interactionCount;
	}

	public void setInteractionCount(int interactionCount) {
		this.interactionCount = interactionCount;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	public String getReferSourceID() {
		return ReferSourceID;
	}

	public void setReferSourceID(String referSourceID) {
		ReferSourceID = referSourceID;
	}

	public int getIsAdvertisement() {
		return isAdvertisement;
	}

	public void setIsAdvertisement(int isAdvertisement) {
		this.isAdvertisement = isAdvertisement;
	}

	public int getIsBarrage() {
		return isBarrage;
	}

	public void setIsBarrage(int isBarrage) {
		this.isBarrage = isBarrage;
	}

	public int getIsSupport() {
		return isSupport;
	}

	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}

	public int getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	protected int id;
	protected int catalogId;
	protected int cid;
	protected int type;
	protected String title;
	protected String logo;
	protected String summary;
	protected String icon;
	/**
	 * Starts at 0 for items made with the no-argument constructor; the Parcel constructor
	 * overwrites it.
	 */
	protected int fromComponent = 0;
	protected int hitCount;
	protected String ReferName;
	/**
	 * Starts true for items made with the no-argument constructor until a setter or the Parcel
	 * constructor changes it.
	 */
	protected boolean linkNews = true;


	public int getFromComponent() {
		return fromComponent;
	}

	public void setFromComponent(int fromComponent) {
		this.fromComponent = fromComponent;
	}
	public boolean isLinkNews() {
		return linkNews;
	}

	public void setLinkNews(boolean linkNews) {
		this.linkNews = linkNews;
	}
	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String value) {
		this.summary = value;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String value) {
		this.logo = value;
	}

	protected int isAdvertisement;

	protected int isBarrage;

	protected int isSupport;

	protected int supportCount;

	public int interactionCount;

	protected String ReferSourceID;
    protected int tag;

	public String share_title;
	public String share_abstract;
	protected String url;
	protected String content;
	protected int commentCount;
	protected String image;
	protected String videoType;
	protected String vid;
	protected String prop4;
	protected String prop2;
	protected String parentId;
	protected String listPic;
	protected String slidePic;
	protected String htmlUrl;
	protected String video;
	protected String audio;
	protected String audio_logo;
	protected String audio_title;


	/**
	 * Raw JSON text the item was built from, set by both parse methods or by callers that build
	 * items by hand; it is not written to a Parcel.
	 */
	public String orginData;
	/**
	 * org.json view of the same data; it stays null if parse(String) cannot reparse the text.
	 */
	public JSONObject orginDataObject;

	protected String isComment;
	/**
	 * Starts as the empty string rather than null, so getPublishdate returns an empty string until
	 * a value is set.
	 */
	protected String publishdate = "";

	/**
	 * One formatter instance shared by every user of the class, with a day-only pattern and the
	 * device's default locale.
	 */
	public static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    protected String AppCustomParams;

    /**
     * Derived from AppCustomParams by its setter; null means no custom style, which covers type 0,
     * empty params and params that fail to parse.
     */
    protected CMSFieldStyle cmsCustomStyle;

	public String zerenbianji; // 责任编辑字段

	public boolean isCustomTitileFlag;

	public ArticleItem() {

	}

	/**
	 * Rebuilds an item from a Parcel written by writeToParcel; each read must mirror the write
	 * order exactly, or every later field is read from the wrong slot.
	 */
	protected ArticleItem(Parcel in) {
		id = in.readInt();
		catalogId = in.readInt();
		cid = in.readInt();
		type = in.readInt();
		title = in.readString();
		logo = in.readString();
		summary = in.readString();
		icon=in.readString();
		fromComponent = in.readInt();
		hitCount = in.readInt();
		ReferName = in.readString();
		// Booleans travel as one byte each, and any nonzero byte reads as true.
		linkNews = in.readByte() != 0;

        onlyTitle = in.readByte() != 0;
        // Passed through the setter, so cmsCustomStyle and zerenbianji are rebuilt from it.
        setAppCustomParams(in.readString());
		share_title=in.readString();
		share_abstract=in.readString();
		url = in.readString();
		content = in.readString();
		commentCount = in.readInt();
		image = in.readString();
		videoType = in.readString();
		vid = in.readString();
		prop4 = in.readString();
		prop2 = in.readString();
		parentId = in.readString();
		listPic = in.readString();
		slidePic = in.readString();
		htmlUrl = in.readString();
		video = in.readString();
		audio = in.readString();
		audio_logo = in.readString();
		audio_title = in.readString();
		publishdate = in.readString();
		// isComment is assigned directly here, so it may hold null or empty; getIsComment still
		// reports "0" for those.
		isComment = in.readString();
		isAdvertisement = in.readInt();
		isBarrage = in.readInt();
		isSupport = in.readInt();
		supportCount = in.readInt();
		interactionCount = in.readInt();
		ReferSourceID = in.readString();
		tag = in.readInt();
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getProp4() {
		return prop4;
	}

	public void setProp4(String prop4) {
		this.prop4 = prop4;
	}

	public String getProp2() {
		return prop2;
	}

	public void setProp2(String prop2) {
		this.prop2 = prop2;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getListPic() {
		return listPic;
	}

	public void setListPic(String listPic) {
		this.listPic = listPic;
	}

	public String getSlidePic() {
		return slidePic;
	}

	public void setSlidePic(String slidePic) {
		this.slidePic = slidePic;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
		
		// Any non-empty value containing "http" switches type to NewsType.ACTIVITY; an empty value
		// or one without it leaves type untouched. The Parcel constructor assigns htmlUrl without
		// this step, so a parcelled type survives.
		if(!TextUtils.isEmpty(this.htmlUrl) && this.htmlUrl.contains("http")){
			type = NewsType.ACTIVITY;
		}
	}

	public String getVideo() {
		return video;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getAudio_logo() {
		return audio_logo;
	}
	public void setAudio_logo(String audio_logo) {
		this.audio_logo = audio_logo;
	}
	public String getAudio_title() {
		return audio_title;
	}
	public void setAudio_title(String audio_title) {
		this.audio_title = audio_title;
	}
	public String getPublishdate() {
		return publishdate;
	}
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
	public void setVideo(String video) {
		this.video = video;
	}

	public void setExtendField(Object extendField) {
		this.extendField = extendField;
	}

	public Object extendField;		// 模板推荐类扩展数据，增加数据时在此扩充。

	public String getIsComment() {
		// Null and empty both read as "0", so callers always get a non-empty string.
		return TextUtils.isEmpty(isComment) ? "0" : isComment;
	}

	public void setIsComment(String isComment) {
		// Normalizes at write time as well, storing "0" instead of null or empty.
		this.isComment = TextUtils.isEmpty(isComment) ? "0" : isComment;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public String getReferName() {
		return ReferName;
	}

	public void setReferName(String referName) {
		ReferName = referName;
	}

	public boolean isOnlyTitle() {
		return onlyTitle;
	}

	public void setOnlyTitle(boolean onlyTitle) {
		this.onlyTitle = onlyTitle;
	}
	/**
	 * Defaults to true until a setter or the Parcel constructor changes it.
	 */
	protected boolean onlyTitle = true;


	public String getAppCustomParams() {
		return AppCustomParams;
	}

	/**
	 * Stores the raw string, then derives cmsCustomStyle and zerenbianji from it; only the raw
	 * string is parcelled, so the derived fields are recomputed on the receiving side.
	 */
	public void setAppCustomParams(String appCustomParams) {
		AppCustomParams = appCustomParams;
		// Empty or null params clear the style but leave zerenbianji at its earlier value.
		if (TextUtils.isEmpty(AppCustomParams)) {
			this.cmsCustomStyle = null;
		} else {
			try {
				JSONObject param = new JSONObject(AppCustomParams);

				// 自定义类型模块
				JSONObject customStyle = param.optJSONObject("customStyle");
				// A missing "customStyle" object is treated as type 0, so "movie" is still read.
				int type = customStyle == null ? 0 : customStyle.optInt("type",0);
				JSONArray imgPath = customStyle == null ? null : customStyle.optJSONArray("imgPath");
				// Example: {"customStyle":{"type":2,"imgPath":["a","b"]}} gives a style of type 2
				// with imgPath holding a and b in that order.
				if(type == 0) {
                    cmsCustomStyle = null;
                }else{
					cmsCustomStyle = new CMSFieldStyle();
					cmsCustomStyle.type = type;
					cmsCustomStyle.imgPath.clear();
					for (int i = 0; imgPath != null && i < imgPath.length(); i++) {
						cmsCustomStyle.imgPath.add(imgPath.optString(i,""));
					}
				}

				// 自定义 责任编辑
				JSONObject movieObject = param.optJSONObject("movie");
				// Without a movie object zerenbianji keeps its earlier value; with one that lacks
				// the key, optString makes it the empty string.
				if (movieObject != null) {
					zerenbianji = movieObject.optString("zerenbianji");
				}
			} catch (Exception e) {
                // A parse failure clears the style, and zerenbianji is not changed by this branch.
                cmsCustomStyle = null;
			}
		}
	}

	public CMSFieldStyle getCmsCustomStyle() {
		return cmsCustomStyle;
	}

	/**
	 * Sets the style directly without touching AppCustomParams, so the next setAppCustomParams
	 * call or a Parcel round trip replaces it.
	 */
	public void setCmsCustomStyle(CMSFieldStyle cmsCustomStyle) {
		this.cmsCustomStyle = cmsCustomStyle;
	}

	@Override
	public Object clone(){
		// Starts from this instance, so if cloning throws the caller gets the original object back
		// rather than null.
		Object obj = this;
		try {
			// Object.clone copies fields shallowly, so the copy shares strings, JSON objects,
			// extendField and cmsCustomStyle with the original.
			obj = super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static ArticleItem parse(JSONObject data) {
		// Goes through the string form, then replaces orginDataObject with the caller's own object
		// instead of the reparsed copy.
		ArticleItem item = ArticleItem.parse("" + data);
		item.orginData = "" + data;
		item.orginDataObject = data;
		return item;
	}

	public static ArticleItem parse(String data) {
		// fastjson builds the item from the JSON keys that match its properties.
		ArticleItem item = com.alibaba.fastjson.JSONObject.parseObject(data, ArticleItem.class);
		item.orginData = data;
		try {
			// A second parse with org.json keeps a navigable copy; if it fails the error is
			// printed, orginDataObject stays null, and the bound item is still returned.
			org.json.JSONObject jsonObject = new org.json.JSONObject(data);
			item.orginDataObject = jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written, so no special content flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay identical to the Parcel constructor; orginData, orginDataObject,
		// extendField, zerenbianji, cmsCustomStyle and isCustomTitileFlag are not written.
		dest.writeInt(id);
		dest.writeInt(catalogId);
		dest.writeInt(cid);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(logo);
		dest.writeString(summary);
		dest.writeString(icon);
		dest.writeInt(fromComponent);
		dest.writeInt(hitCount);
		dest.writeString(ReferName);
		dest.writeByte((byte) (linkNews ? 1 : 0));
        dest.writeByte((byte) (onlyTitle ? 1 : 0));
        // Only the raw params are written; the receiving constructor rebuilds the derived style
        // from them.
        dest.writeString(AppCustomParams);
		dest.writeString(share_title);
		dest.writeString(share_abstract);
		dest.writeString(url);
		dest.writeString(content);
		dest.writeInt(commentCount);
		dest.writeString(image);
		dest.writeString(videoType);
		dest.writeString(vid);
		dest.writeString(prop4);
		dest.writeString(prop2);
		dest.writeString(parentId);
		dest.writeString(listPic);
		dest.writeString(slidePic);
		dest.writeString(htmlUrl);
		dest.writeString(video);
		dest.writeString(audio);
		dest.writeString(audio_logo);
		dest.writeString(audio_title);
		dest.writeString(publishdate);
		dest.writeString(isComment);
		dest.writeInt(isAdvertisement);
		dest.writeInt(isBarrage);
		dest.writeInt(isSupport);
		dest.writeInt(supportCount);
		dest.writeInt(interactionCount);
		dest.writeString(ReferSourceID);
		dest.writeInt(tag);
	}

	/**
	 * Android looks up this static field by name to recreate items, and it hands each Parcel to
	 * the protected constructor.
	 */
	public static final Parcelable.Creator<ArticleItem> CREATOR = new Parcelable.Creator<ArticleItem>() {
		@Override
		public ArticleItem createFromParcel(Parcel source) {
			return new ArticleItem(source);
		}

		@Override
		public ArticleItem[] newArray(int size) {
			return new ArticleItem[size];
		}
	};
}
