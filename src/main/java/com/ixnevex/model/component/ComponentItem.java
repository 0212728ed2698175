/*
 * Holds one page component's configuration, filled either from a JSON object by parse or from a
 * Parcel through CREATOR. parse copies each key with optInt or optString, so a missing key becomes
 * 0 or an empty string, and keeps the raw JSON both as text and as an object. writeToParcel and
 * createFromParcel walk the fields in the same fixed order; orginDataObject is not parcelled, and
 * style_other travels only through the parcel. Colour values are normalised to start with a '#'.
 */
package com.ixnevex.model.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.reslib.enums.StyleOther;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentItem implements Parcelable, Cloneable {
	/**
	 * Set only by parse and never written to a parcel, so an item rebuilt from a Parcel has it
	 * null.
	 */
	public JSONObject orginDataObject;
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public StyleOther getStyle_other() {
		return style_other;
	}
	public void setStyle_other(StyleOther style_other) {
		this.style_other = style_other;
	}
	public int source;
	/**
	 * parse never sets this; it arrives only through setStyle_other or the parcel.
	 */
	public StyleOther style_other;
	/**
	 * 分享标题
	 */
	public String share_title; 
	/**
	 * 分享摘要
	 */
	public String share_abstract;
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getShare_abstract() {
		return share_abstract;
	}
	public void setShare_abstract(String share_abstract) {
		this.share_abstract = share_abstract;
	}
	/**
	 * 关于数量的
	 */
	public int element_count;
	public int getElement_count() {
		return element_count;
	}
	public void setElement_count(int element_count) {
		this.element_count = element_count;
	}
	/**
	 * 是否有大标题 Boolean型 0 无大标题 1 有大标题
	 */
	public int big_title;
	public int getBig_title() {
		return big_title;
	}
	public void setBig_title(int big_title) {
		this.big_title = big_title;
	}
	/**
	 * 是否展示 Boolean型 0不展示 1展示
	 */
	public int display;
	public int getDisplay() {
		return display;
	}
	public void setDisplay(int display) {
		this.display = display;
	}
	/**
	 * 是否有大图 Boolean型 0 无大图 1 有大图
	 */
	public int have_big;
	public int getHave_big() {
		return have_big;
	}
	public void setHave_big(int have_big) {
		this.have_big = have_big;
	}
	/**
	 * 直播类型，有视频 直播 音频
	 */
	public int type;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 直播状态转义前：一次：预告 二次：直播中 三次：点播
	 */
	public int tag;
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	/**
	 * 跳转url经过转义后
	 */
	public String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * 点播id
	 */
	public int nid;
	public int getNid() {
		return nid;
	}
	public void setNid(int nid) {
		this.nid = nid;
	}
	/**
	 * 所属频道id
	 */
	public int navigate_id;
	public int getNavigate_id() {
		return navigate_id;
	}
	public void setNavigate_id(int navigate_id) {
		this.navigate_id = navigate_id;
	}
	/**
	 * 模块别名
	 */
	public String sname;
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	/**
	 * 组件样式，即第几种样式
	 */
	public int style;
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	/**
	 * 模块名称
	 */
	public String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String logo;
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	/**
	 * 模块类型
	 */
	public String element;
	public String getElement() {
		return element;
	}
	public void setElement(String element) {
		this.element = element;
	}
	
	public int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int page;
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	/**
	 * 品牌类型
	 */
	public int category;
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	
	public int show_more;
	public int getShow_more() {
		return show_more;
	}
	public void setShow_more(int show_more) {
		this.show_more = show_more;
	}
	
	public String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 标题位置
	 */
	public int title_type;
	public int getTitle_type() {
		return title_type;
	}
	public void setTitle_type(int title_type) {
		this.title_type = title_type;
	}
	
	public int row;
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	
	public int width;
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int height;
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String color;
	public String getColor() {
		// Adds the '#' lazily and stores it back, so "ff0000" becomes "#ff0000" on the first read.
		if(!color.contains("#")){
			color = "#"+color;
		}
		return color;
	}
	public void setColor(String color) {
		// A null or empty value becomes "00000000", then "#00000000", which is transparent in
		// ARGB; "#12ab34" is kept as given.
		this.color = TextUtils.isEmpty(color) ? "00000000" : color;
		if(!this.color.contains("#")){
			this.color = "#"+this.color;
		}
	}
	/**
	 * 标题位置 0 方式本地	1 居左 2 居中 3 居右
	 */
	public int text_align;
	public int getText_align() {
		return text_align;
	}
	public void setText_align(int text_align) {
		this.text_align = text_align;
	}
	
	public String icon;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public int col;
	public int getCol() {
		return col;
	}
	public void setCol(int col) {
		this.col = col;
	}
	
	public String orginData;
	public String getOrginData() {
		return orginData;
	}
	public void setOrginData(String orginData) {
		// On text that is not valid JSON the exception is printed, widget keeps its previous value
		// and the text is still stored.
		try {
			setWidget(new JSONObject(orginData).optInt("widget"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.orginData = orginData;
	}

	public int widget;
	public int getWidget() {
		return widget;
	}
	public void setWidget(int widget) {
		this.widget = widget;
	}
	
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order must match createFromParcel read for read; a new field has to be added at
	 * the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		//分享部分
		dest.writeString(share_title);//分享标题
		dest.writeString(share_abstract);//分享摘要
		
		dest.writeInt(widget);
		// Concatenation turns a null orginData into the text "null", so the string written is
		// never null.
		dest.writeString("" + orginData);//原始json保存
		dest.writeInt(width);
		dest.writeString(title);//标题内容
		dest.writeInt(height);
		dest.writeInt(title_type);//标题类型 各种位置
		dest.writeInt(text_align);//标题位置
		dest.writeString(icon);
		// Read back through setColor, which leaves an existing '#' in place.
		dest.writeString(color);
		dest.writeInt(row);
		dest.writeInt(col);
		dest.writeInt(page);
		dest.writeInt(id);
		dest.writeString(element);
		dest.writeString(logo);
		dest.writeString(name);
		dest.writeInt(style);
		dest.writeString(sname);
		dest.writeInt(category);
		dest.writeInt(show_more);
		dest.writeInt(navigate_id);
		dest.writeInt(nid);
		dest.writeString(url);
		dest.writeInt(type);
		dest.writeInt(tag);
		
		dest.writeInt(big_title);
		dest.writeInt(display);
		dest.writeInt(have_big);
		dest.writeInt(element_count);
		dest.writeInt(source);
		// Read back with the StyleOther class loader as the last entry.
		dest.writeParcelable(style_other, flags);
	}

	/**
	 * super.clone gives a shallow copy, so strings, orginDataObject and style_other are shared
	 * with the original; if cloning throws, this same instance is returned.
	 */
	public Object clone() {
		Object o = this;
		try {
			o = super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;

	}
	public static final Parcelable.Creator<ComponentItem> CREATOR
	= new Creator<ComponentItem>() {
		public ComponentItem[] newArray(int size) {
			return new ComponentItem[size];
		}
		public ComponentItem createFromParcel(Parcel parcel) {
			// Each read must follow the order used in writeToParcel, or later fields receive the
			// wrong values.
			ComponentItem componentItem = new ComponentItem();
			//分享标题，摘要
			componentItem.setShare_title(parcel.readString());
			componentItem.setShare_abstract(parcel.readString());
			componentItem.setWidget(parcel.readInt());
			// Assigned directly instead of through setOrginData so the text is not parsed again
			// and widget keeps the value just read.
			componentItem.orginData = parcel.readString();
			componentItem.setWidth(parcel.readInt());
			componentItem.setTitle(parcel.readString());
			componentItem.setHeight(parcel.readInt());
			componentItem.setTitle_type(parcel.readInt());
			componentItem.setText_align(parcel.readInt());
			componentItem.setIcon(parcel.readString());
			componentItem.setColor(parcel.readString());
			componentItem.setRow(parcel.readInt());
			componentItem.setCol(parcel.readInt());
			componentItem.setPage(parcel.readInt());
			componentItem.setId(parcel.readInt());
			componentItem.setElement(parcel.readString());
			componentItem.setLogo(parcel.readString());
			componentItem.setName(parcel.readString());
			componentItem.setStyle(parcel.readInt());
			componentItem.setSname(parcel.readString());
			componentItem.setCategory(parcel.readInt());
			componentItem.setShow_more(parcel.readInt());

			componentItem.setNavigate_id(parcel.readInt());/* 所属频道id */
			componentItem.setNid(parcel.readInt());/* 点播id */
			componentItem.setUrl(parcel.readString());/* 跳转url经过转义后 */
			componentItem.setType(parcel.readInt());/*
														 * 直播类型，有视频
														 * 直播 音频
														 */
			componentItem.setTag(parcel.readInt());/*
														 * 直播状态转义前： 一次 ：
														 * 预告 二次 直播中 三次点播
														 */

			componentItem.setBig_title(parcel.readInt());/* 是否有大标题 Boolean型 0 无大标题 1 有大标题*/
			componentItem.setDisplay(parcel.readInt());/* 是否展示 Boolean型 0不展示 1展示*/
			componentItem.setHave_big(parcel.readInt());/* 是否有大图 Boolean型 0 无大图 1 有大图*/
			componentItem.setElement_count(parcel.readInt());
			componentItem.setSource(parcel.readInt());
			StyleOther style_other = parcel.readParcelable(StyleOther.class.getClassLoader());
			componentItem.setStyle_other(style_other);
			
			return componentItem;
		}
	};

	/**
	 * Fills this instance in place and returns it, so calls can be chained after construction.
	 */
	public ComponentItem parse(JSONObject ordata){
		// Concatenation stores the object's JSON text form.
		orginData = ordata + "";
		orginDataObject = ordata;
		
		Log.i("msg", "组件的data === "+orginData.toString());
		
		JSONObject data = ordata;
	
		try{
			setWidget(data.optInt("widget"));
			setIcon(data.optString("icon"));
			setHeight(data.optInt("height"));
			
			setWidth(data.optInt("width"));
			setText_align(data.optInt("text_align"));
			
			setRow(data.optInt("row"));
			
	//		标题内容
			setTitle(data.optString("title"));
			// A missing colour key gives an empty string, which setColor turns into "#00000000".
			setColor(data.optString("color"));
			setTitle_type(data.optInt("title_type"));
			setCol(data.optInt("col"));			
			
			setCategory(data.optInt("category"));
			setShow_more(data.optInt("show_more"));
			setPage(data.optInt("page"));
			setId(data.optInt("id"));
			
			setElement(data.optString("element"));
			setLogo(data.optString("logo"));
			setName(data.optString("name"));
			setStyle(data.optInt("style"));
			
			setSname(data.optString("sname"));
			
			setNavigate_id(data.optInt("navigate_id"));/*所属频道id*/
			setNid(data.optInt("nid"));/*点播id*/
			setUrl(data.optString("url"));/*跳转url经过转义后*/
			setType(data.optInt("type"));/*直播类型，有视频 直播 音频*/
			setTag(data.optInt("tag"));/*直播状态转义前： 一次 ： 预告 二次 直播中 三次点播*/
			
			setBig_title(data.optInt("big_title"));/*是否有大标题 Boolean型 0 无大标题 1 有大标题*/
			setDisplay(data.optInt("display"));/*是否展示 Boolean型 0不展示 1展示*/
			setHave_big(data.optInt("have_big"));/*是否有大图 Boolean型 0 无大图 1 有大图*/
			setElement_count(data.optInt("element_count"));
			setSource(data.optInt("source"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return this;
	}
	
}
