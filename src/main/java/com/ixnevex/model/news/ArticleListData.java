/*
 * Reads a paged list response into several lists: component entries, article entries, audio
 * entries and related catalogs. After the base class has read the object and left state true, it
 * clears articleList, componentList and componentItems and refills them from data. Each component
 * is kept twice, as a NewsType.COMPONENT ArticleItem holding the raw JSON and as a parsed
 * ComponentItem at the same index. Paging sets more, the presence of an audio array sets
 * openedGroup, and relativecatalogs fills two parallel lists.
 */
package com.ixnevex.model.news;

import android.text.TextUtils;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListData extends BaseMessageReciver {

	/**
	 * Records whether the last parsed response carried an audio array; read through isOpenedGroup.
	 */
	protected boolean openedGroup = false;
	public List<ArticleItem> articleList = new ArrayList<>();
	public List<ArticleItem> componentList = new ArrayList<>();
	public List<ArticleItem> audioList = new ArrayList<>();
	public ArrayList<ComponentItem> componentItems = new ArrayList<>();
	public ArrayList<ArticleItem> mRelativecatalogs;
	public ArrayList<CatalogItem> mCatalogItem;		// 相关推荐

	@Override
	public void readFromJson(JSONObject object) throws JSONException {
		super.readFromJson(object);
		if (state) {
			articleList.clear();
			componentList.clear();
			componentItems.clear();

			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				JSONArray components = data.optJSONArray("components");
				for (int i = 0; components != null && i < components.length(); i++) {
					JSONObject componentItem = components.optJSONObject(i);
					// Non-object entries are skipped for both component lists alike, which keeps
					// their indexes aligned.
					if (componentItem == null)
						continue;
					ArticleItem articleItem = new ArticleItem();
					articleItem.setType(NewsType.COMPONENT); // 模板item专用
					articleItem.orginData = "" + componentItem.toString();
					articleItem.orginDataObject = componentItem;
					if (!TextUtils.isEmpty(articleItem.orginData)) {
						componentList.add(articleItem);

						ComponentItem component = new ComponentItem();
						component.parse(articleItem.orginDataObject);
						componentItems.add(component);
					}
				}

				JSONArray meta = data.optJSONArray("meta");
				if (meta != null && meta.length() > 0) {
					// Paging is read only when meta has entries, so an empty page leaves more at
					// its prior value.
					JSONObject page = data.optJSONObject("paging");
					if (page != null) {
						int lastPage = page.optInt("lastPage", 1);
						int currentPage = page.optInt("currentPage", 1);
						// Missing keys default to 1, giving more false; lastPage 5 with
						// currentPage 2 gives more true.
						more = (lastPage == currentPage) ? false : true;
					}
					JSONObject jsonObject;
					for (int i = 0; meta != null && i < meta.length(); i++) {
						jsonObject = meta.optJSONObject(i);
						if (jsonObject == null)
							continue;
						// parse keeps the raw object on each item as orginDataObject.
						ArticleItem item = ArticleItem.parse(jsonObject);
						articleList.add(item);
					}
				}
				JSONArray audio = data.optJSONArray("audio");
				// True for any audio array, even an empty one, and false when the key is missing
				// or not an array.
				openedGroup = audio != null;

				if (audio != null && audio.length() > 0) {
					JSONObject jsonObject;
					for (int i = 0; audio != null && i < audio.length(); i++) {
						jsonObject = audio.optJSONObject(i);
						if (jsonObject == null)
							continue;
						ArticleItem item = ArticleItem.parse(jsonObject);
						audioList.add(item);
					}
				}

				// Both lists are created whenever the lowercase key exists. Types 11 and 10 become
				// album catalog styles, other types pass through unchanged, and mRelativecatalogs
				// and mCatalogItem grow in step.
				if(data.has("relativecatalogs")){
					mRelativecatalogs = new ArrayList<ArticleItem>();
					mCatalogItem = new ArrayList<CatalogItem>();

					JSONArray relativeCatalogs = data.optJSONArray("relativecatalogs");
					if (relativeCatalogs != null) {
						for (int i = 0; i < relativeCatalogs.length(); i++) {
							ArticleItem item = new ArticleItem();
							CatalogItem cItem = new CatalogItem();
							// A non-object entry throws JSONException out of readFromJson.
							JSONObject jItem = relativeCatalogs.getJSONObject(i);
							item.setTitle(jItem.optString("name"));
							int types = jItem.optInt("type");
							if(types == 11){
								cItem.setCatalogStyle(NewsType.ALBUM_AUDIO);
							}else if(types == 10){
								cItem.setCatalogStyle(NewsType.ALBUM_VIDEO);
							}else{
								cItem.setCatalogStyle(jItem.optInt("type"));
							}
							cItem.setCatid(""+jItem.optInt("id"));
							cItem.setLogo(jItem.optString("logo"));
							cItem.setCatname(jItem.optString("name"));
							item.setId(jItem.optInt("id"));
							item.setLogo(jItem.optString("logo"));
							item.setType(jItem.optInt("type"));
							item.setUrl(jItem.optString("url"));

							mRelativecatalogs.add(item);
							mCatalogItem.add(cItem);
						}
					}
				}

			}
		}
	}

	public boolean isOpenedGroup(){
		return openedGroup;
	}
}
