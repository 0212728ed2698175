/*
 * Builds the navigation catalog list from a response. When the inherited state flag is true, each
 * object in the data array becomes a CatalogItem with id, category, style, name, an optional
 * fastjson-parsed style_other and an ad position. Items are appended to catalogs in array order.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AfpAdCatalog;
import com.ixnevex.reslib.enums.StyleOther;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigateListReciver extends BaseMessageReciver {
    /**
     * Created once and only appended to, so a second readFromJson call adds to the earlier items.
     */
    public ArrayList<CatalogItem> catalogs = new ArrayList<CatalogItem>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);

        if (state) {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A missing data array skips the loop and leaves catalogs empty.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject fo = jsonArray.optJSONObject(i);
                CatalogItem catalogItem = new CatalogItem();

                catalogItem.setCatid(fo.optString("id"));
                catalogItem.setCatalog_type(fo.optString("category"));
                catalogItem.setCatalogStyle(fo.optInt("style", 0));
                catalogItem.setCatname(fo.optString("name"));

                JSONObject styleOtherObject = fo.optJSONObject("style_other");
                if (null != styleOtherObject) {
                    try {
                        // Parse failures are ignored, and the item is left without a StyleOther.
                        StyleOther styleOther = com.alibaba.fastjson.JSONObject.parseObject("" + styleOtherObject, StyleOther.class);
                        catalogItem.setStyleOther(styleOther);
                    } catch (Exception e) {

                    }
                }

                // 获得配置的广告
                try {
                    AfpAdCatalog adcatalog = new AfpAdCatalog();
                    // Without an ad object, optJSONObject returns null and this throws; the catch
                    // drops the ad setting, but the item is still added below.
                    adcatalog.setPosition_id(fo.optJSONObject("ad").optInt("position_id", 0));
                    catalogItem.setAfpAdCatalog(adcatalog);
                } catch (Exception ex) {

                }
                catalogs.add(catalogItem);
            }
        }

    }


}
