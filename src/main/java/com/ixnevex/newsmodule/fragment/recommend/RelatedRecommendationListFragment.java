/*
 * Recommends other articles from the same catalog, shown below the current one. The fragment stays
 * hidden until a response yields at least one row. initArgs reads the catalog and the current
 * article. initOther asks for the first page. success skips the current article, builds up to
 * MAX_COUNT rows and then decides visibility. Each row opens its article with the catalog passed
 * along.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相关推荐：参数 "catalog" 栏目、"data" 当前文章。取该栏目的第一页文章，去掉当前文章后最多显示 5 条；
 * 没有可推荐的文章时不显示。
 */
public class RelatedRecommendationListFragment extends BaseFragment implements DataInvokeCallBack<ArticleListData> {

    /**
     * Upper limit on shown rows. The request asks for one more, so rows remain after skipping the
     * current article.
     */
    protected static final int MAX_COUNT = 5;

    protected CatalogItem catalogItem;
    protected ArticleItem articleItem;
    protected LinearLayout relatedContainer;
    protected NewsListDataInvoker invoker;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_related;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        catalogItem = createBundle.getParcelable("catalog");
        articleItem = createBundle.getParcelable("data");
    }

    @Override
    public void initView() {
        relatedContainer = (LinearLayout) findViewById(R.id.relatedContainer);
        // Starts hidden, so an empty or failed load never shows a blank block.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Without a catalog id no request is made and the fragment stays hidden.
        if (catalogItem == null || TextUtils.isEmpty(catalogItem.getCatid())) {
            return;
        }
        invoker = new NewsListDataInvoker(this);
        // For example, with MAX_COUNT 5 it asks for 6. If the current article is among them it is
        // skipped and 5 are still shown.
        invoker.getArticleListById(catalogItem.getCatid(), UserInfo.getUserInfo(getActivity()).getUserid(), 1, MAX_COUNT + 1);
    }

    @Override
    public void success(ArticleListData data) {
        if (getActivity() == null || data == null || !data.state) {
            return;
        }
        relatedContainer.removeAllViews();
        int count = 0;
        for (final ArticleItem item : data.articleList) {
            // count only grows for rows actually added, so a skipped article does not use up a
            // slot.
            if (count >= MAX_COUNT) {
                break;
            }
            // Matches by id. When the current article is missing, nothing is skipped.
            if (articleItem != null && item.getId() == articleItem.getId()) {
                continue;
            }
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.aappfactory_detail_element_row, relatedContainer, false);
            ((TextView) row.findViewById(R.id.elementTitle)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.elementDate)).setText(item.getPublishdate());
            ImageView image = (ImageView) row.findViewById(R.id.elementImage);
            // The image view keeps its layout default when there is no logo.
            if (!TextUtils.isEmpty(item.getLogo())) {
                ImageLoader.getInstance().displayImage(item.getLogo(), image);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
                }
            });
            relatedContainer.addView(row);
            count++;
        }
        // Visible only if at least one row was added. A response that holds only the current
        // article keeps it hidden.
        mRootView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fault(Object data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            invoker.destory();
        }
    }
}
