/*
 * Adapter for the news detail list that picks a row view from each CommonDetailShowModel.
 * getItemViewType first looks for an image on the row's article, trying the first source image URL
 * and then the thumbnail. It returns 101 for an article with neither, and otherwise the model's
 * own type. onCreateViewHolder maps that type to a middle header, an ItemLRView row, a title-only
 * row or a placeholder. The flag set by setSeeShow decides whether the header's extra parts and
 * the placeholder text appear.
 */
package com.evterio.news.page.newsdetail;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.ColumnDocData;
import com.evterio.base.business.model.Image;
import com.evterio.news.R;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.page.list.items.ItemLRView;
import com.evterio.news.page.list.items.ItemOnlyTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsDetailAdapter extends RecyclerView.Adapter {

    private List<CommonDetailShowModel> showModels;
    /**
     * Defaults to false, which gives a collapsed header and a bare empty View as the placeholder.
     */
    private boolean show = false;

    /**
     * Creates the list lazily so callers can add to it before setShowModels; the returned list is
     * the one the adapter reads.
     */
    public List<CommonDetailShowModel> getShowModels() {
        if (showModels == null) {
            showModels = new ArrayList<>();
        }
        return showModels;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up after a notify.
     */
    public void setShowModels(List<CommonDetailShowModel> showModels) {
        this.showModels = showModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // TITLE_TYPE is the middle header; it reads show only when created, so setSeeShow must come
        // before the first layout to take effect.
        if (viewType == CommonDetailShowModel.TITLE_TYPE) {
            view = new CommonNewsDetailMiddleView(parent.getContext());
            ((CommonNewsDetailMiddleView) view).setShow(show);
        } else if (viewType == CommonDetailShowModel.ARTICLE_TYPE) {
            view = new ItemLRView(parent.getContext());
        } else if (viewType == 101) {
            // 101 is the type getItemViewType returns for an article with no usable image.
            view = new ItemOnlyTitleView(parent.getContext());
        } else {
            if (show) {
                view = new TextView(parent.getContext());
                ((TextView) view).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((TextView) view).setText("暂无数据");
                ((TextView) view).setTextColor(parent.getContext().getResources().getColor(R.color.main_gray_color));
                ((TextView) view).setTextSize(16);
                ((TextView) view).setGravity(Gravity.CENTER);
            } else {
                view = new View(parent.getContext());
            }

        }
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by the view's class rather than its view type, so header and placeholder
        // rows receive no data.
        if (holder.itemView instanceof ItemLRView) {
            ((ItemLRView) holder.itemView).setData(showModels.get(position).getArticleInfo(), position);
        }else if(holder.itemView instanceof ItemOnlyTitleView){
            // Guards a model whose own type is 101 but which carries no article info.
            if (showModels.get(position).getArticleInfo()!=null){
                ((ItemOnlyTitleView) holder.itemView).setData(showModels.get(position).getArticleInfo(), position);
            }
        }
    }

    public void setSeeShow(boolean show) {
        this.show = show;
    }

    @Override
    public int getItemViewType(int position) {
        if (showModels != null) {
            // This lookup runs before a view is created, so it decides which row class gets built.
            ColumnDocData columnDocData = showModels.get(position).getArticleInfo();
            if (columnDocData != null) {
                String firstInmage = null;
                // Example: with no source images but a thumbnail URL, the model's own type is
                // kept; with no images and a null or empty thumbnail, the result is 101.
                if (columnDocData.getSourceDocProperty() != null && columnDocData.getSourceDocProperty().getImages() != null && columnDocData.getSourceDocProperty().getImages().size() > 0) {
                    firstInmage = columnDocData.getSourceDocProperty().getImages().get(0).getUrl();
                }
                if (firstInmage == null || firstInmage.length() < 1) {
                    firstInmage = columnDocData.getThumbnail();
                }
                if (firstInmage == null || firstInmage.length() < 1) {
                    return 101;
                }
            }
            // Types other than TITLE_TYPE, ARTICLE_TYPE and 101 fall to the placeholder branch in
            // onCreateViewHolder.
            return showModels.get(position).getType();
        }
        // Reached only when there is no list, in which case getItemCount is 0 and no row is
        // requested.
        return -1;
    }

    @Override
    public int getItemCount() {
        return showModels == null ? 0 : showModels.size();

    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
