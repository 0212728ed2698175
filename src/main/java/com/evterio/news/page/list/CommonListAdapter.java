/*
 * Turns a list of MixAreaData entries into RecyclerView rows, each drawn by a custom item view
 * chosen by view type. getItemViewType picks the type for each entry from its type, its module
 * data or its column document style, or from the tip-off flag. onCreateViewHolder builds the
 * matching view class, and onBindViewHolder casts the holder's view back to that class and passes
 * it module data, column document data, user-submitted data or a cover URL. The models list, the
 * tip-off flag, the fragment id, the callback and the video helpers are adapter state shared by
 * all rows. setVideoHelper must be called before the first live row is created, and setIsBaoLiao
 * before rows are laid out.
 */
package com.evterio.news.page.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBaoLiaoView;
import com.evterio.news.page.list.items.ItemBigImageView;
import com.evterio.news.page.list.items.ItemBigImgTopicView;
import com.evterio.news.page.list.items.ItemCardTopicView;
import com.evterio.news.page.list.items.ItemCatalogView;
import com.evterio.news.page.list.items.ItemCountyCatalogView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemHeadImageView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemLRView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemOneAlbumView;
import com.evterio.news.page.list.items.ItemOnlyTitleView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemSmallVideoView;
import com.evterio.news.page.list.items.ItemSomeImageView;
import com.evterio.news.page.list.items.ItemTextTopView;
import com.evterio.news.page.list.items.ItemThreeView;
import com.evterio.news.page.list.items.ItemTopTopicView;
import com.evterio.news.page.list.items.ItemTwoView;
import com.evterio.news.page.list.items.ItemZhaiTuImageView;
import com.evterio.news.page.list.items.TVLiveView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The list stays null until setModels or getModels runs, and every member that reads it either
 * checks for null or runs only after getItemCount has reported entries.
 */
public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {
    /**
     * On the first setModels call this holds the caller's own list object, so later appends and
     * clears also change that caller's list.
     */
    private List<MixAreaData> models;

    private boolean mIsBaoLiao = false; //是否是爆料
    private boolean mIsTopic = false; //是否是话题

    public class ViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;

        /**
         * The holder is stored as the view's tag so that code holding only the item view can reach
         * the holder and its mPosition through getTag.
         */
        public ViewHolder(View v) {
            super(v);
            v.setTag(this);
        }
    }

    /**
     * This id is passed on bind to the live, big-image and style-110 views; it stays empty until
     * setCurCommonListFragmentId is called.
     */
    private String curCommonListFragmentId = "";
    /**
     * This callback is shared by every big-image row and every tip-off row; when it is null,
     * tip-off rows are never given data.
     */
    private ItemBigImageView.Callback callback;

    /**
     * With this constructor the callback stays null until setCallback is called.
     */
    public CommonListAdapter() {
    }

    public CommonListAdapter(ItemBigImageView.Callback callback) {
        this.callback = callback;
    }

    /**
     * Creating the empty list here lets callers fill the adapter before setModels runs; a later
     * setModels call then appends to this same list.
     */
    public List<MixAreaData> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    public void setCurCommonListFragmentId(String curCommonListFragmentId) {
        this.curCommonListFragmentId = curCommonListFragmentId;
    }

    /**
     * Only the first call adopts the argument; every later call appends to it, so a refresh needs
     * setCleanModels first. No notify method is called here, so the caller must tell the
     * RecyclerView about the change.
     */
    public void setModels(List<MixAreaData> models) {
        if (this.models == null) {
            this.models = models;
        }else{
            this.models.addAll(models);
        }
    }

    /**
     * The list is emptied in place and the same object is kept, so the next setModels call appends
     * into it rather than adopting a new list.
     */
    public void setCleanModels(){
        if(this.models != null){
            this.models.clear();
        }
    }

    /**
     * The helper and builder reach only live-TV views, and only when such a view is created, so
     * swapping them later does not update views already built.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    /**
     * Returns null until setVideoHelper has been called.
     */
    public GSYVideoHelper getVideoHelper() {
        return smallVideoHelper;
    }

    public void setVideoHelper(GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        this.smallVideoHelper = videoHelper;
        this.gsySmallVideoHelperBuilder = builder;
    }

    @Override
    public CommonListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = null;
        switch (viewType) {
            case TypeConsts.BANNER_TYPE:
                view = new ItemBanner(viewGroup.getContext());
                break;
            case TypeConsts.SPECIAL_COLUMN_TYPE:
                view = new ItemOneAlbumView(viewGroup.getContext());
                break;
            case TypeConsts.HORI_PICS_TYPE:
                view = new ItemHoriPicsView(viewGroup.getContext());
                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                view = new ItemCustomPicView(viewGroup.getContext());
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                view = new ItemScrollNoticeView(viewGroup.getContext());
                break;
            case TypeConsts.DOC_TOP_TYPE:
                view = new ItemTextTopView(viewGroup.getContext());
                break;
            case TypeConsts.MEDIA_STYLE_1_TYPE:
            case TypeConsts.MEDIA_STYLE_2_TYPE:
            case TypeConsts.MEDIA_STYLE_3_TYPE:
                view = new ItemMediaNumberView(viewGroup.getContext());
                break;
            case TypeConsts.PAGE_GRID_TYPE:
            case TypeConsts.COMMON_GRID_TYPE://列表合集两种样式
                view = new ItemCatalogView(viewGroup.getContext());
                break;
            case TypeConsts.GRID_COUNTY_TYPE:
                view = new ItemCountyCatalogView(viewGroup.getContext());
                break;
            case TypeConsts.SMALL_VIDEO_TYPE:
                view = new ItemSmallVideoView(viewGroup.getContext());
                break;
            case TypeConsts.BaoLiao_TYPE:
                view = new ItemBaoLiaoView(viewGroup.getContext());
                break;
            case TypeConsts.SUBJECT_TYPE:
                view = new ItemTopTopicView(viewGroup.getContext());
                break;
            // Type 107 comes from a content-list entry whose column document has list style 7 (7 +
            // 100).
            case 107:
                view = new ItemCardTopicView(viewGroup.getContext());
                break;
            case TypeConsts.HEAD_IMAGE_VIEW:
                view = new ItemHeadImageView(viewGroup.getContext());
                break;
            case TypeConsts.TV_LIVE_TYPE:
                // The live view gets the adapter and the video helpers when it is created, so
                // setVideoHelper must be called before the first holder of TV_LIVE_TYPE is built, or it
                // receives null.
                view = new TVLiveView(viewGroup.getContext());
                ((TVLiveView) view).setRecyclerBaseAdapter(this);
                ((TVLiveView) view).setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
                break;
            // List styles 0, 8 and 9 all give a left-right row.
            case 100:
            case 108:
            case 109:
                view = new ItemLRView(viewGroup.getContext());
                break;
            // List styles 2, 3 and 4 share the big-image view; binding also gives it the fragment
            // id and the callback.
            case 102:
            case 103:
            case 104:
                view = new ItemBigImageView(viewGroup.getContext());
                break;
            case 105:
                view = new ItemZhaiTuImageView(viewGroup.getContext());
                break;
            case 106:
                view = new ItemBigImgTopicView(viewGroup.getContext());
                break;
            case TypeConsts.LINES_TYPE:
                view = new ItemThreeView(viewGroup.getContext());
                break;
            case TypeConsts.GRID_TYPE:
                view = new ItemTwoView(viewGroup.getContext());
                break;
            case 101:
                view = new ItemOnlyTitleView(viewGroup.getContext());
                break;
            case 110:
                view = new ItemSomeImageView(viewGroup.getContext());
                break;

            default:
                // The placeholder is inflated without a parent and has no case in
                // onBindViewHolder, so it is never given data.
                view = View.inflate(viewGroup.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int mPosition) {
        // The stored position is the adapter position at the last bind, so it is out of date if
        // rows move without a rebind.
        viewHolder.mPosition = mPosition;
        // getItemCount is 0 while models is null, so binding only happens once the list exists.
        final MixAreaData model = models.get(mPosition);
        // The switch uses the type cached on the holder, so each cast matches the class built for
        // that same type in onCreateViewHolder.
        switch (viewHolder.getItemViewType()) {
            case TypeConsts.BANNER_TYPE:
                ItemBanner itemBanner = (ItemBanner) viewHolder.itemView;
                // When module data is null the row is skipped, so a recycled view keeps the
                // content from its earlier bind; the same holds for the other null-checked cases
                // below.
                if (model.getModuleData() != null)
                    itemBanner.loadData(model.getModuleData());
                break;
            case TypeConsts.SPECIAL_COLUMN_TYPE:
                final ItemOneAlbumView oneAlbum = (ItemOneAlbumView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    oneAlbum.setData(model.getModuleData());
                break;
            case TypeConsts.HORI_PICS_TYPE:
                final ItemHoriPicsView horPics = (ItemHoriPicsView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    horPics.setData(model.getModuleData());
                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                final ItemCustomPicView cusPic = (ItemCustomPicView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    cusPic.setData(model.getModuleData());
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                final ItemScrollNoticeView scrollNotice = (ItemScrollNoticeView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    scrollNotice.setData(model.getModuleData());
                break;
            case TypeConsts.DOC_TOP_TYPE:
                final ItemTextTopView textTopView = (ItemTextTopView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    textTopView.setData(model.getModuleData());
                break;
            case TypeConsts.PAGE_GRID_TYPE:
            case TypeConsts.COMMON_GRID_TYPE://列表合集两种样式
                final ItemCatalogView catalogView = (ItemCatalogView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    catalogView.setData(model.getModuleData());
                break;
            case TypeConsts.GRID_COUNTY_TYPE:
                final ItemCountyCatalogView catalogCountyView = (ItemCountyCatalogView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    catalogCountyView.setData(model.getModuleData());
                break;
            case TypeConsts.MEDIA_STYLE_1_TYPE:
            case TypeConsts.MEDIA_STYLE_2_TYPE:
            case TypeConsts.MEDIA_STYLE_3_TYPE:
                final ItemMediaNumberView itemMediaNumView = (ItemMediaNumberView) viewHolder.itemView;
                // One class serves three media types, so the view type and position are passed
                // along with the data.
                if (model.getModuleData() != null)
                    itemMediaNumView.setData(model.getModuleData(), mPosition, viewHolder.getItemViewType());
                break;
            case TypeConsts.SUBJECT_TYPE:
                final ItemTopTopicView topTopicView = (ItemTopTopicView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    topTopicView.setData(model.getModuleData());
                break;
            case 107:
                final ItemCardTopicView cardTopicView = (ItemCardTopicView) viewHolder.itemView;
                cardTopicView.setData(model.getColumnDocData());

                break;
            case TypeConsts.HEAD_IMAGE_VIEW:
                final ItemHeadImageView headImageView = (ItemHeadImageView) viewHolder.itemView;
                // The header row is bound from the entry's cover URL rather than from module data.
                headImageView.setCoverImg(model.getCoverUrl());
                break;
            case TypeConsts.TV_LIVE_TYPE:
                final TVLiveView tvLiveView = (TVLiveView) viewHolder.itemView;
                // Both the data and the fragment id are set only when module data exists.
                if (model.getModuleData() != null) {
                    tvLiveView.setData(model.getModuleData(), mPosition);
                    tvLiveView.setCurLayoutViewId(curCommonListFragmentId);
                }
                break;
            case TypeConsts.SMALL_VIDEO_TYPE:
                final ItemSmallVideoView smallVideoView = (ItemSmallVideoView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    smallVideoView.setData(model.getModuleData());
                break;
            case TypeConsts.BaoLiao_TYPE:
                final ItemBaoLiaoView baoLiaoView = (ItemBaoLiaoView) viewHolder.itemView;
                // The anonymous callback forwards the player, position, cover image and play
                // button unchanged to the adapter's big-image callback. Without a callback the
                // tip-off row is left unbound.
                if (callback != null) {
                    baoLiaoView.setData(model.getUgcData(), mPosition, new ItemBaoLiaoView.Callback() {
                        @Override
                        public void getPayerData(SpringVideoPlayer videoPlayer, int position, ImageView coverImageview, ImageView ivPlayButton) {
                            callback.getPayerData(videoPlayer, position, coverImageview, ivPlayButton);
                        }

                        @Override
                        public void playVideo(SpringVideoPlayer videoPlayer, int position) {
                            callback.playVideo(videoPlayer, position);
                        }
                    });
                }

                break;
            case 100:
            case 108:
            case 109:
                final ItemLRView itemLRView = (ItemLRView) viewHolder.itemView;
                if (model.getColumnDocData() != null)
                    itemLRView.setData(model.getColumnDocData(), mPosition);
                break;
            case 105:
                final ItemZhaiTuImageView itemZhaiTuImageView = (ItemZhaiTuImageView) viewHolder.itemView;
                if (model.getColumnDocData() != null)
                    itemZhaiTuImageView.setData(model.getColumnDocData());
                break;
            case 102:
            case 103:
            case 104:
                final ItemBigImageView itemBigImageView = (ItemBigImageView) viewHolder.itemView;
                // The fragment id and callback are set only together with data; a null callback
                // leaves the view's earlier callback in place.
                if (model.getColumnDocData() != null) {
                    itemBigImageView.setData(model.getColumnDocData(), mPosition);
                    itemBigImageView.setCurLayoutViewId(curCommonListFragmentId);
                    if (callback != null) {
                        itemBigImageView.setCallback(callback);
                    }
                }

                break;
            case 106:
                final ItemBigImgTopicView itemBigImgTopicView = (ItemBigImgTopicView) viewHolder.itemView;
                itemBigImgTopicView.setData(model.getColumnDocData());
                break;
            case TypeConsts.LINES_TYPE:
                final ItemThreeView itemThreeView = (ItemThreeView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    itemThreeView.setData(model.getModuleData());
                break;
            case TypeConsts.GRID_TYPE:
                final ItemTwoView itemTwoView = (ItemTwoView) viewHolder.itemView;
                if (model.getModuleData() != null)
                    itemTwoView.setData(model.getModuleData());
                break;
            case 101:
                final ItemOnlyTitleView itemOnlyTitleView = (ItemOnlyTitleView) viewHolder.itemView;
                if (model.getColumnDocData() != null)
                    itemOnlyTitleView.setData(model.getColumnDocData(), mPosition);
                break;
            case 110:
                final ItemSomeImageView itemSomeImageView = (ItemSomeImageView) viewHolder.itemView;
                // Style 110 (list style 10) gets data, position and fragment id, like the
                // big-image rows but without the callback.
                if (model.getColumnDocData() != null) {
                    itemSomeImageView.setData(model.getColumnDocData(), mPosition);
                    itemSomeImageView.setCurLayoutViewId(curCommonListFragmentId);
                }
                break;
        }
    }

    /**
     * Outside tip-off mode, a content-list entry whose column document has list style 3 gives 3 +
     * 100 = 103, which builds a big-image view. A content-list entry without column data keeps its
     * raw type.
     */
    @Override
    public int getItemViewType(int position) {
        // In the tip-off mode, an entry without module data becomes BaoLiao_TYPE, so user-submitted
        // posts all use the tip-off view while entries carrying module data keep their own type.
        if (mIsBaoLiao) {
            // A null entry is reported as BaoLiao_TYPE here, but binding still calls methods on the entry,
            // so the list must not hold nulls.
            if (models.get(position) != null && models.get(position).getModuleData() != null) {
                return models.get(position).getType();
            } else {
                return TypeConsts.BaoLiao_TYPE;
            }
        } else {
            // getItemCount is 0 while models is null, so the -1 branch gives the placeholder type
            // only if this method is called directly.
            if (models != null) {
                // column documents are typed by their list style, offset by 100
                if (models.get(position).getType() == TypeConsts.CONTENT_LIST_TYPE && models.get(position).getColumnDocData() != null) {
                    // A style whose sum matches no case in onCreateViewHolder, such as 11 giving
                    // 111, falls to the placeholder layout.
                    return models.get(position).getColumnDocData().getListStyle() + 100;
                }
                return models.get(position).getType();
            } else {
                return -1;
            }
        }

    }

    /**
     * Returning 0 for a null list keeps RecyclerView from asking for types or binds before any
     * models are set.
     */
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void setPlayPos(int index) {
    }

    /**
     * The flag is read only in getItemViewType, so rows already shown keep their old types until
     * the adapter is notified of a change.
     */
    public void setIsBaoLiao(boolean isBaoLiao) {
        this.mIsBaoLiao = isBaoLiao;
    }

    public void setIsTopic(boolean isTopic) {
        this.mIsTopic = isTopic;
    }

    /**
     * The new callback reaches only rows bound after this call; rows already shown keep the
     * callback given at their last bind.
     */
    public void setCallback(ItemBigImageView.Callback callback) {
        this.callback = callback;
    }


}
