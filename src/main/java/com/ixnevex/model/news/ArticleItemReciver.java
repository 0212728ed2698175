/*
 * Reads an article detail response into an ArticleItem plus the data shown around it. After the
 * base class has read the object, work continues only while state is true. Ad position ids come
 * from data.player_ad, then data.meta becomes articleItem, followed by the body components, chat
 * room id, inserted-ad id and related catalogs. A missing or empty meta object sets state to
 * false, though the player ad ids have already been stored by then.
 */
package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItemReciver extends BaseMessageReciver {

    public ArticleItem articleItem;

    public ArrayList<ComponentItem> components;// 正文模板

	public ArrayList<ArticleItem> mArticleItems;
	public ArrayList<CatalogItem> mCatalogItem;		// 相关推荐

	public String chatRoomId;

	public int playerId; // 赞助广告
	public int startPositionId; // 广告startId
	public int pausePositionId; // 广告pauseId
	public int endPositionId; // 广告stopId

	public int adPositionId;	// 插播广告id

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);
        if (state) {
			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				JSONObject player_ad = data.optJSONObject("player_ad");
				JSONObject player = (player_ad != null) ? player_ad.optJSONObject("player") : null;
				// Each player ad id falls back to 0 when player_ad or its sub-object is absent,
				// and optInt also gives 0 when position_id is missing.
				playerId = (player != null) ? player.optInt("position_id") : 0;
				JSONObject start = (player_ad != null) ? player_ad.optJSONObject("start") : null;
				startPositionId = (start != null) ? start.optInt("position_id") : 0;
				JSONObject suspend = (player_ad != null) ? player_ad.optJSONObject("suspend") : null;
				pausePositionId = (suspend != null) ? suspend.optInt("position_id") : 0;
				JSONObject end = (player_ad != null) ? player_ad.optJSONObject("end") : null;
				endPositionId = (end != null) ? end.optInt("position_id") : 0;

				JSONObject meta = data.optJSONObject("meta");
				if (meta != null && meta.length() != 0) {
					// parse keeps meta as orginDataObject, so the raw metadata stays reachable
					// from articleItem.
					articleItem = ArticleItem.parse(meta);
					JSONArray componentsArray = data.optJSONArray("components");
					// components keeps its previous value, null on a fresh instance, when the
					// array is absent or empty.
					if (componentsArray != null && componentsArray.length() > 0) {
						components = new ArrayList<ComponentItem>();
						for (int i = 0; i < componentsArray.length(); i++) {
							JSONObject componentObj = componentsArray.optJSONObject(i);
							ComponentItem component = new ComponentItem();
							component.parse(componentObj);
							components.add(component);
						}
					}

					JSONObject rong_cloud = data.optJSONObject("rong_cloud");
					if (rong_cloud != null) {
						chatRoomId = rong_cloud.optString("chatRoomId");
					}

					JSONObject ad = data.optJSONObject("ad");
					adPositionId = (ad != null) ? ad.optInt("position_id",0) : 0;

					// Both lists are created whenever the key exists, even if its value is not an
					// array, and in that case they stay empty.
					if(meta.has("relativeCatalogs")){
						mArticleItems = new ArrayList<ArticleItem>();
						mCatalogItem = new ArrayList<CatalogItem>();

						JSONArray relativeCatalogs = meta.optJSONArray("relativeCatalogs");
						if (relativeCatalogs != null) {
							for (int i = 0; i < relativeCatalogs.length(); i++) {
								ArticleItem item = new ArticleItem();
								CatalogItem cItem = new CatalogItem();
								// getJSONObject throws for a non-object entry, and the
								// JSONException leaves readFromJson partway through.
								JSONObject jItem = relativeCatalogs.getJSONObject(i);
								item.setTitle(jItem.optString("name"));
								int types = jItem.optInt("type");
								// Type 11 maps to NewsType.ALBUM_AUDIO and type 10 to
								// NewsType.ALBUM_VIDEO for the catalog style, while the
								// ArticleItem keeps the raw type.
								if(types == 11){
									cItem.setCatalogStyle(NewsType.ALBUM_AUDIO);
								}else if(types == 10){
									cItem.setCatalogStyle(NewsType.ALBUM_VIDEO);
								}else{
									cItem.setCatalogStyle(jItem.optInt("type"));
								}
								// The numeric id is stored as text, so a missing id becomes "0".
								cItem.setCatid(""+jItem.optInt("id"));
								cItem.setLogo(jItem.optString("logo"));
								cItem.setCatname(jItem.optString("name"));
								item.setId(jItem.optInt("id"));
								item.setLogo(jItem.optString("logo"));
								item.setType(jItem.optInt("type"));
								item.setUrl(jItem.optString("url"));

								// Both lists grow in step, so index i refers to the same catalog
								// in each.
								mArticleItems.add(item);
								mCatalogItem.add(cItem);
							}
						}
					}
				} else {
					state =false;
				}
			}
		}
    }

	public class Player_Ad{
		public String start;
	}
}
