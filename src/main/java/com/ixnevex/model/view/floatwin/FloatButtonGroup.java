/*
 * Builds a vertical column of image buttons from the JSON array under "float_button", places it at
 * the bottom-right of a page's root layout, and opens each button's url in a web page activity
 * when tapped. setData clears and rebuilds the children, so it can be called again with new data.
 * attachTo adds the group to a parent and can run only once, because an Android view may have just
 * one parent. haveFloatField checks the raw data, while hasButtons counts the buttons that setData
 * actually built.
 */
package com.ixnevex.model.view.floatwin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目页右下角的浮动按钮组。栏目数据的 "float_button" 数组给出按钮：{"img": 图标, "url": 链接, "title": 标题}；
 * 点击按钮在外链页(WebViewPageActivity)打开链接。
 */
public class FloatButtonGroup extends LinearLayout {

    /**
     * Key of the button array in the catalog data; haveFloatField and setData both read it.
     */
    public static final String FloatField = "float_button";
    /**
     * The target activity is named by a string, so setClassName resolves it at runtime against the
     * context's own package.
     */
    private static final String LinkPage = "com.ixnevex.newsmodule.activity.WebViewPageActivity";

    public FloatButtonGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * @return 数据中是否带浮动按钮
     */
    public static boolean haveFloatField(JSONObject data) {
        if (data == null) {
            return false;
        }
        JSONArray buttons = data.optJSONArray(FloatField);
        // An empty or missing array counts as no buttons. Entries are not checked here, so true
        // can still end in zero buttons if no entry is a JSON object.
        return buttons != null && buttons.length() > 0;
    }

    /**
     * 放到页面根布局的右下角
     */
    public void attachTo(ViewGroup root) {
        // 16 dp on every side; at a density of 2.0 that is 32 px.
        int margin = dp(16);
        ViewGroup.LayoutParams params;
        // Only RelativeLayout and FrameLayout roots get bottom-right placement. Any other
        // ViewGroup receives plain wrap-content params, so that parent's own rules decide the
        // position.
        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(margin, margin, margin, margin);
            params = lp;
        } else if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(margin, margin, margin, margin);
            params = lp;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.addView(this, params);
    }

    /**
     * 按数据重建按钮
     */
    public void setData(JSONObject data) {
        // Old buttons are removed first, so a repeated call replaces them instead of appending.
        // Null data or a missing array leaves the group empty.
        removeAllViews();
        JSONArray buttons = data == null ? null : data.optJSONArray(FloatField);
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.length(); i++) {
            final JSONObject item = buttons.optJSONObject(i);
            if (item == null) {
                // Entries that are not JSON objects are skipped silently.
                continue;
            }
            NetImageView button = new NetImageView(getContext());
            // Missing fields come back from optString as empty strings, here and for "img" and
            // "url" below.
            button.setContentDescription(item.optString("title"));
            // Each button is 48x48 dp with an 8 dp gap above it, the first one included.
            LayoutParams lp = new LayoutParams(dp(48), dp(48));
            lp.topMargin = dp(8);
            addView(button, lp);
            button.load(item.optString("img"));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // url and title are read from the captured item at click time.
                    openLink(item.optString("url"), item.optString("title"));
                }
            });
        }
    }

    /**
     * @return 是否有按钮
     */
    public boolean hasButtons() {
        return getChildCount() > 0;
    }

    /**
     * Wraps the url in a link-type ArticleItem, passed as extra "data" together with an empty
     * CatalogItem as "catalog". An empty url does nothing.
     */
    private void openLink(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArticleItem articleItem = new ArticleItem();
        articleItem.setType(NewsType.LINK);
        articleItem.setLinkNews(true);
        articleItem.setUrl(url);
        articleItem.setTitle(title);
        Intent intent = new Intent();
        intent.setClassName(getContext(), LinkPage);
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", new CatalogItem());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * Converts dp to px and truncates the fraction; 48 dp at density 2.75 gives 132 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
