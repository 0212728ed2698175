/*
 * Base for template blocks that list the articles of a template's "element" array under an
 * optional title. setData stores the article id and template, fills the title, parses the elements
 * and clears old rows, then either hides the whole view when nothing is left or hands the list to
 * the subclass's bindElements. createItemView is the shared row builder that subclasses use: it
 * fills title, date and image where the layout has them and opens the article on click.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页正文模板（相关新闻、相关视频、回看等）的共同部分：顶部分隔线（qingdao_separate）、
 * 模板标题（title_type 1 时显示文字标题），以及模板 JSON 中 "element" 数组的条目。
 * 点击条目按其类型打开（标记为来自模板）。没有条目时整个控件隐藏。
 */
public abstract class ComponentElementsView extends LinearLayout {

    protected Context mContext;
    protected TextView componentTitle;
    protected LinearLayout componentContent;
    protected ComponentItem componentItem;
    protected String articleId;

    public ComponentElementsView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.aappfactory_detail_component, this, true);
        componentTitle = (TextView) findViewById(R.id.componentTitle);
        componentContent = (LinearLayout) findViewById(R.id.componentContent);
    }

    /**
     * @param articleId 当前文章 id，条目中与之相同的文章不显示
     */
    public void setData(String articleId, ComponentItem componentItem) {
        this.articleId = articleId;
        this.componentItem = componentItem;
        bindTitle();
        List<ArticleItem> elements = getElements();
        // Old rows are cleared before the empty check, so a reused view never shows rows from a
        // previous template.
        componentContent.removeAllViews();
        if (elements.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // bindElements therefore always receives a non-empty list.
        bindElements(elements);
    }

    protected abstract void bindElements(List<ArticleItem> elements);

    protected void bindTitle() {
        // The title shows only for title_type 1 with non-empty text, drawn in the app's main
        // color.
        if (componentItem != null && componentItem.getTitle_type() == 1 && !TextUtils.isEmpty(componentItem.getTitle())) {
            componentTitle.setVisibility(VISIBLE);
            componentTitle.setText(componentItem.getTitle());
            componentTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        } else {
            componentTitle.setVisibility(GONE);
        }
    }

    protected List<ArticleItem> getElements() {
        List<ArticleItem> list = new ArrayList<ArticleItem>();
        // Never returns null; a missing template or missing raw JSON yields an empty list, which
        // hides the view.
        if (componentItem == null || componentItem.orginDataObject == null) {
            return list;
        }
        JSONArray element = componentItem.orginDataObject.optJSONArray("element");
        for (int i = 0; element != null && i < element.length(); i++) {
            JSONObject obj = element.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ArticleItem item = ArticleItem.parse(obj);
            // Skips the article being viewed: with articleId "105" an element with id 105 is
            // dropped; id 0 is never dropped, and a null articleId keeps everything.
            if (articleId != null && articleId.equals(String.valueOf(item.getId())) && item.getId() != 0) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 一个条目（图片 elementImage、标题 elementTitle、时间 elementDate，布局中没有的不填）。
     */
    protected View createItemView(final ArticleItem item, int layoutRes, ViewGroup parent) {
        // Inflated against parent so it gets matching layout params, but not attached; the caller
        // adds it.
        View view = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        TextView title = (TextView) view.findViewById(R.id.elementTitle);
        if (title != null) {
            title.setText(item.getTitle());
        }
        TextView date = (TextView) view.findViewById(R.id.elementDate);
        if (date != null) {
            date.setText(item.getPublishdate());
        }
        ImageView image = (ImageView) view.findViewById(R.id.elementImage);
        // No image request is made when logo is empty, so the layout's default image stays.
        if (image != null && !TextUtils.isEmpty(item.getLogo())) {
            ImageLoader.getInstance().displayImage(item.getLogo(), image);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the item as opened from a template before the shared click handler opens
                // it according to its type.
                item.setFromComponent(1);
                NewsItemClickUtils.OpenItemNewsHandle(mContext, item.getType(), item, null);
            }
        });
        return view;
    }
}
