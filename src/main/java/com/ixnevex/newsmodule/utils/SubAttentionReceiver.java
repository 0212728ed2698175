/*
 * Holds the message, state and success fields read from a JSON response. Missing keys leave the
 * org.json opt defaults of "", 0 and false, and response headers are ignored.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SubAttentionReceiver implements IJsonParsable {

	public int state;

	public boolean success;

	public String message;

	@Override
	public void responseHeader(Header[] headers) {

	}

	@Override
	public void readFromJson(JSONObject jsonObject) throws JSONException {
		try {
			message = jsonObject.optString("message");
			state = jsonObject.optInt("state");
			success = jsonObject.optBoolean("success");

		} catch (Exception e) {
		}

	}

}
