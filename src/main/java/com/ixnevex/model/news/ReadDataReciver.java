/*
 * Takes the reads count from the response's data object, but only after the base class reports a
 * true state; a missing key gives 0.
 */
package com.ixnevex.model.news;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadDataReciver extends BaseMessageReciver {
    public int reads;

    @Override
    public void readFromJson(JSONObject jsonObj) throws JSONException {
        super.readFromJson(jsonObj);
        if (this.state) {
            JSONObject jo = jsonObj.optJSONObject("data");
            reads = jo.optInt("reads");
        }
    }
}
