/*
 * Parses the drama-info JSON response into a header Dramas object and three episode lists, each
 * tagged as trailer, tidbits or positive. readFromJson hands the work to resolveJson and catches
 * every exception. A parse error therefore leaves the fields filled only up to the point of
 * failure. A false "state" returns before any other field is set.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.reslib.model.DataContent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DramaHelper implements IJsonParsable {
	public static int TAG_ZP=1;//正片
	public static int TAG_YG=2;//预告
	public static int TAG_HX=3;//花絮
	
	public Dramas mDramaInfo;//剧头
	public ArrayList<DramaRelatedInfos> TrailerInfos;// 预告
	public ArrayList<DramaRelatedInfos> TidbitsInfos;// 花絮
	public ArrayList<DramaRelatedInfos> PositiveInfos;// 正片
	public boolean state;

	
	/**
	 * The parser fills neither isChoce, urls nor no. isChoce is selection state that the download
	 * screen sets.
	 */
	public static class DramaRelatedInfos{
		public int tag;
		public boolean isChoce;
		public ArrayList<DataContent> urls;
		public String articleid; // 文章ID
		public String catalogid; // 栏目id
		public String id;
		public String title; // 剧目名称
		public String logo; //logo
		public String duration; // 时长
		public String lastupdate;
		public boolean updated;
		public String updatedtime;
		public ArrayList<Profiles> PositiveProfiles;
		public int no; // 序号
	}
	public static class Dramas{
		public String id; // 剧目ID
		public String title; // 剧目名称
		public String logo;// 剧目logo
		public ArrayList<Profiles> DramaProfiles;
	}
	public static class Profiles{
		public String id; // 节目任务ID
		public String title; // 标题
		public String code; 
		public String value; //内容
		public int no; // 序号
	}
	public void resolveJson(JSONObject json) throws Exception {
		state = json.optBoolean("state");
		if(state == false){
			return;
		}
		// getJSONObject throws when "data" is missing, whereas absent episode arrays just give
		// empty lists. A missing "drama" object fails inside resolveDramas and stops the parse
		// before the lists are built.
		JSONObject data = json.getJSONObject("data");
		mDramaInfo = resolveDramas(data.optJSONObject("drama"));
		TrailerInfos = resolveDramaRelatedInfos(data.optJSONArray("yg"),DramaHelper.TAG_YG);
		TidbitsInfos = resolveDramaRelatedInfos(data.optJSONArray("hx"),DramaHelper.TAG_HX);
		PositiveInfos = resolveDramaRelatedInfos(data.optJSONArray("zp"),DramaHelper.TAG_ZP);
	}
	public ArrayList<DramaRelatedInfos> resolveDramaRelatedInfos(JSONArray array,int tag) throws Exception{
		ArrayList<DramaRelatedInfos> RelatedInfos = new ArrayList<DramaRelatedInfos>();
		// A null array gives an empty list. Every item must carry a "property" array, or
		// getJSONArray throws and the rest of the parse is abandoned.
		for(int i=0;array!=null&&i<array.length();i++){
			DramaRelatedInfos item = new DramaRelatedInfos();
			JSONObject jItem = array.getJSONObject(i);
			item.tag= tag;
			item.articleid = jItem.optString("articleid");
			item.catalogid = jItem.optString("catalogid");
			item.duration = jItem.optString("duration");
			item.id = jItem.optString("id");
			item.title = jItem.optString("title");
			item.logo = jItem.optString("logo");
			item.lastupdate = jItem.optString("lastupdate");
			item.updated = jItem.optBoolean("updated");
			item.updatedtime = jItem.optString("updatedtime"); 
			item.PositiveProfiles =resolveProperty(jItem.getJSONArray("property")); 
			RelatedInfos.add(item);
		}
		
		return RelatedInfos;
	}
	
	public Dramas resolveDramas(JSONObject json) throws Exception{
		Dramas item = new Dramas();
		item.DramaProfiles = resolveProperty(json.getJSONArray("property"));
		item.id=json.optString("id"); 
		item.logo=json.optString("logo"); 
		item.title=json.optString("title"); 
		return item;
	}
	
	/**
	 * Unlike resolveDramaRelatedInfos, this method needs a non-null array. Missing keys inside
	 * each entry fall back to the opt defaults, an empty string or 0.
	 */
	public ArrayList<Profiles> resolveProperty(JSONArray array) throws Exception{
		ArrayList<Profiles> Property = new ArrayList<Profiles>();
		for(int i=0;i<array.length();i++){
			Profiles item = new Profiles();
			JSONObject jItem = array.getJSONObject(i);
			item.id=jItem.optString("id"); 
			item.title=jItem.optString("title");
			item.code=jItem.optString("code");
			item.value=jItem.optString("value");
			item.no=jItem.optInt("no");
			Property.add(item);
		}
		
		return Property;
	}

	@Override
	public void responseHeader(Header[] response) {
		
	}

	@Override
	public void readFromJson(JSONObject json) throws JSONException {
		// Any exception from resolveJson is printed and swallowed, so callers never see a
		// JSONException from here.
		try {
			this.resolveJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
