/*
 * Inserts advertisement placeholders into the article list that the parent class reads, and also
 * collects each placeholder in adlist.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListDataWithAdv extends ArticleListData {

	public ArrayList<ArticleItem> adlist = new ArrayList<>();		// 广告展示

	@Override
	public void readFromJson(JSONObject object) throws JSONException {
		// Cleared before the parent parse, so adlist is empty whenever state ends false.
		adlist.clear();
		super.readFromJson(object);
		if (state) {

			JSONObject data = object.optJSONObject("data");
			if (data != null) {
				JSONArray ad = data.optJSONArray("ad");
				for (int i = 0; ad != null && i < ad.length(); i++) {
					JSONObject adItem = ad.optJSONObject(i);
					int idx = adItem.optInt("index");
					int position_id = adItem.optInt("position_id");

					ArticleItem articleItem = new ArticleItem();
					articleItem.setType(NewsType.ADV_ITEM); // 广告
					// The ad's position_id becomes the item id; optInt gives 0 when it is missing.
					articleItem.setId(position_id);

					// Adding i counts the ads already inserted: ads with index 0 and 3 land at
					// positions 0 and 4, and an index past the end appends.
					int position = idx + i;
					if(position > articleList.size())
						position = articleList.size();
					articleList.add(position,articleItem);
					adlist.add(articleItem);
				}
			}
		}
	}
}
