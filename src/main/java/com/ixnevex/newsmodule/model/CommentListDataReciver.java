/*
 * Parses a paged comment-list response: page and pages are always read, and only when the
 * inherited state flag is true is the data array bound into NewsCommentItem objects with fastjson.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListDataReciver extends BaseMessageReciver{
    public int page=0;
    public int pages=0;
    public List<NewsCommentItem> commentList;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        this.page=jsonObject.optInt("page");
        this.pages=jsonObject.optInt("pages");

        if(state){
            JSONArray dataArray=jsonObject.optJSONArray("data");
            try {
                // A missing data array throws on toString; the catch prints it and commentList
                // stays null.
                commentList= com.alibaba.fastjson.JSONArray.parseArray(""+dataArray.toString(),NewsCommentItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
