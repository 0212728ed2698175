/*
 * Base list adapter for articles. Each row's layout is picked from the article: ad layout,
 * title-only, or image and text. getItemViewType derives the view type from the same choice, so
 * recycled rows always match the layout getView would inflate. bindArticle fills whichever of the
 * title, date, type badge and image views the layout contains, and is static so other adapters can
 * call it on their own views.
 */
package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表适配器的基类：catalogItem 为所在栏目（决定列表样式），条目为 ArticleItem。
 * 条目布局中的 newsItemTitle、newsItemImage、newsItemDate、newsItemType 存在时填入标题、图片、时间和类型角标。
 */
public class NewsListItemBaseAdaptor extends BaseAdaptor<ArticleItem> {

    /**
     * Not read in this class; subclasses such as NewsListItemStyleAdaptor read it.
     */
    public CatalogItem catalogItem;

    public NewsListItemBaseAdaptor() {
        super();
    }

    public NewsListItemBaseAdaptor(Context context) {
        super(context);
    }

    public NewsListItemBaseAdaptor(Context context, List<ArticleItem> list) {
        super(context, list);
    }

    /**
     * 条目布局：广告、有图、纯标题。
     */
    public int getLayoutResID(ArticleItem item) {
        // A null item gets the image-and-text layout. The ad type is checked before the logo, so
        // an ad keeps the ad layout even without an image. No logo, or the only-title flag, gives
        // the title-only layout.
        if (item == null) {
            return R.layout.aappfactory_itemliststyle_imgtxtcollection;
        }
        if (item.getType() == NewsType.ADV_ITEM) {
            return R.layout.aappfactory_itemliststyle_advitemstyle_collection;
        }
        if (TextUtils.isEmpty(item.getLogo()) || item.isOnlyTitle()) {
            return R.layout.aappfactory_itemliststyle_onlytitle;
        }
        return R.layout.aappfactory_itemliststyle_imgtxtcollection;
    }

    @Override
    public int getViewTypeCount() {
        // One type per layout that getLayoutResID can return; getItemViewType must stay within 0
        // to 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the same layout choice used in getView, so a convertView handed back
        // by the list always has the right layout.
        int layout = getLayoutResID(getItem(position));
        if (layout == R.layout.aappfactory_itemliststyle_advitemstyle_collection) {
            return 1;
        } else if (layout == R.layout.aappfactory_itemliststyle_onlytitle) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleItem item = getItem(position);
        if (convertView == null) {
            // A view is inflated only when none is recycled; reuse is correct because views arrive
            // grouped by getItemViewType.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(item), parent, false);
        }
        bindArticle(convertView, item);
        return convertView;
    }

    /**
     * 把文章的标题、图片、时间与类型填进条目视图。
     */
    public static void bindArticle(View view, ArticleItem item) {
        // Every view lookup is null-checked, so layouts without some of these ids are still filled
        // as far as they go.
        if (view == null || item == null) {
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.newsItemTitle);
        if (title != null) {
            title.setText(item.getTitle());
        }
        TextView date = (TextView) view.findViewById(R.id.newsItemDate);
        if (date != null) {
            date.setText(item.getPublishdate());
        }
        TextView typeLabel = (TextView) view.findViewById(R.id.newsItemType);
        if (typeLabel != null) {
            int label = typeLabel(item.getType());
            // A type with no label hides the badge, so a recycled row does not keep the previous
            // item's badge.
            if (label != 0) {
                typeLabel.setVisibility(View.VISIBLE);
                typeLabel.setText(label);
            } else {
                typeLabel.setVisibility(View.GONE);
            }
        }
        ImageView image = (ImageView) view.findViewById(R.id.newsItemImage);
        if (image != null) {
            // The old image is cleared first, so a recycled row does not show the previous picture
            // while loading or when the logo is empty.
            image.setImageDrawable(null);
            if (!TextUtils.isEmpty(item.getLogo())) {
                ImageLoader.getInstance().displayImage(item.getLogo(), image);
            }
        }
    }

    protected static int typeLabel(int type) {
        // Maps a news type to its badge string resource, or 0 for types with no badge.
        switch (type) {
            case NewsType.PHOTOS:
                return R.string.newstype_label_photos;
            case NewsType.LIVE:
                return R.string.newstype_label_live;
            case NewsType.VIDEO:
                return R.string.newstype_label_video;
            case NewsType.TOPIC:
                return R.string.newstype_label_topic;
            case NewsType.ADV_ITEM:
                return R.string.newstype_label_adv;
            default:
                return 0;
        }
    }
}
