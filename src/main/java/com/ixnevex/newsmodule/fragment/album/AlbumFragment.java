/*
 * Shows one album as a paged list of articles fetched by album id, with pull-to-refresh, load-more
 * paging and a header row whose divider takes the server colour. When the adapter reports a tapped
 * entry through clickItem, that entry becomes the current item: the playing title, comment bar and
 * like badge are refreshed, and the tap is forwarded to the host activity's callback. The share
 * button opens a popup grid, and taps in that grid come back through onItemClick, which uses the
 * current item and the like presenter. Like requests report back through updateLikesSuccess or
 * updateLikesFault, which adjust the badge count and the selected state. Paging state (pageIndex,
 * isLoadMore) is shared between the list listener and the single response handler in
 * getAlbumDetail.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.AlbumAudioActivity;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.album.AlbumListAdapter;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.interfaces.AlbumClickCall;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.List;

/**
 * Acts as the adapter's click callback, as the like presenter's view and as the share grid's item
 * listener, so all three feed into the same current item.
 */
public class AlbumFragment extends BaseFragment implements AlbumClickCall, ILikesNumUpdate, AdapterView.OnItemClickListener {
    private View bottomCommentLayout;
    private TextView letmeSay;
    private View letmeSaybtn;
    private String albumId;
    private XRefreashListView listView;

    private AlbumListAdapter adapter;
    /**
     * Null until the first clickItem; the share button does nothing while it is null, and like()
     * disables the like image in that case.
     */
    public ArticleItem item;
    /**
     * One-based page number: a refresh resets it to 1, load-more raises it before the request, and
     * a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every detail request.
     */
    private int perPageSize = 6;
    /**
     * Tells the shared response handler whether to append the page or replace the list.
     */
    private boolean isLoadMore = false;
    /**
     * Id of the entry to preselect; it defaults to -1 when the argument is absent and is compared
     * against article ids in checkPosition.
     */
    private int lastItemid;
    private String title;
    private TextViewX albumTitle;
    private TextViewX albumPlaying;
    private BadgeView badgeView;

    private CommentInputView commentInputView;
    protected ImageButton mBtn_share;
    protected ShareGridDataUtil shareGridDataUtil;

    protected SharePopGridWindow sharePopGridWindow;

    /**
     * 初始化头图点赞
     */
    private ImageView album_like_imageview;
    protected BadgeView album_like_badgeView;
    NewsLikePresenter newsLikePresenter;
    /**
     * Taken from the host activity in initView; it stays null if the host is neither album
     * activity, and clickItem calls it without a check.
     */
    private AlbumClickCall call;
    @Override
    public int getLayoutResID() {
        return R.layout.album_fragment_layout;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        albumId = createBundle.getString("id");
        lastItemid = createBundle.getInt("lastItemid", -1);
        title = createBundle.getString("title", "");
    }

    @Override
    public void initView() {
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        bottomCommentLayout = Utility.findViewById(mRootView, R.id.bottomCommentLayout);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        mBtn_share = (ImageButton) Utility.findViewById(mRootView, R.id.btn_share);
        albumTitle = (TextViewX) Utility.findViewById(mRootView, R.id.albumTitle);

        album_like_imageview = (ImageView) Utility.findViewById(mRootView, R.id.album_like_imageview);
        // The badge is attached to the like image and stays hidden until a like count is known.
        album_like_badgeView = new BadgeView(album_like_imageview.getContext());
        album_like_badgeView.setTargetView(album_like_imageview);
        album_like_badgeView.setBackground(8.0F, AppFactoryGlobalConfig.getAppServerConfigInfo(album_like_imageview.getContext()).getMainColor());
        album_like_badgeView.setVisibility(View.GONE);
        // The like button is enabled only when the openLikeBtn string resource is exactly "1"; any
        // other value hides the image and its badge.
        boolean openLikeBtn = ("1".equals(getActivity().getResources().getString(R.string.openLikeBtn)));
        // Must run before the share listener below, because that listener uses shareGridDataUtil
        // and sharePopGridWindow.
        initShare();
        if (openLikeBtn== false)
        {
            album_like_imageview.setVisibility(View.GONE);
            album_like_badgeView.setVisibility(View.GONE);
        }


        mBtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // For an item that does not allow comments ("0"), the comment entry is removed
                    // from the grid data before the grid is shown.
                    if ("0".equals(item.getIsComment())){
                        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                    }
                    sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                    // Loads the current item's like flag and count into the grid's like entry, so
                    // the popup reflects the latest state.
                    shareGridDataUtil.initLike(ShareGridDataUtil.Likes, item.getIsSupport(), item.getSupportCount());
                    sharePopGridWindow.show(mRootView);
                }
            }
        });
        albumPlaying = (TextViewX) Utility.findViewById(mRootView, R.id.album_playingTitle);
        listView = (XRefreashListView) Utility.findViewById(mRootView, R.id.albumListView);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        albumTitle.setText(title);
        // The callback is chosen by the concrete host activity type.
        if (getActivity() instanceof AlbumPlayActivity) {
            call = ((AlbumPlayActivity) getActivity()).call;
        } else if (getActivity() instanceof AlbumAudioActivity) {
            call = ((AlbumAudioActivity) getActivity()).call;
        }
        // The presenter gets this fragment as its view, so like results arrive in
        // updateLikesSuccess and updateLikesFault.
        newsLikePresenter = new NewsLikePresenter(this);
        // Runs last because it also starts the first detail request.
        initListView();
    }

    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(getActivity());
        //得到一个监听对象
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(getActivity());
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        // The collection entry is always removed from this album's share grid.
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Created here rather than in initView; setCommentView uses it, so initOther must run
        // before the first clickItem.
        badgeView = new BadgeView(getActivity());
        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });
        // On success the input closes and the bottom bar returns; on failure the input is left
        // open.
        commentInputView.commentListener= new CommentInputView.SubmitCommentListener(){
            @Override
            public void success() {
                hideInputComment();
            }

            @Override
            public void failed() {

            }
        };
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                hideInputComment();
            }
        });
        // Swaps the bottom bar for the comment input; hideInputComment reverses this swap.
        letmeSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCommentLayout.setVisibility(View.GONE);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
    }

    protected void initListView() {
        View mView = View.inflate(getActivity(), R.layout.album_wangqi_layout, null);
        View line = mView.findViewById(R.id.viewLine);
        String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor();
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        line.setBackgroundColor(Color.parseColor(colorString));
        listView.addHeaderView(mView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XRefreashListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always reloads from page 1 in replace mode.
                pageIndex = 1;
                isLoadMore = false;
                getAlbumDetail();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; Failure and otherData lower it again, so
                // a retry asks for the same page, e.g. 3 becomes 2 after a failed load of page 3.
                pageIndex++;
                isLoadMore = true;
                getAlbumDetail();
            }

        });
        adapter = new AlbumListAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        getAlbumDetail();
    }

    /**
     * 获取专辑详情
     */
    protected void getAlbumDetail() {
        DataInvokeUtil.getTopicDetailById(albumId, pageIndex, perPageSize, new LoadNetworkBack<TopicDetailDataReciver>() {
            @Override
            public void Suceess(TopicDetailDataReciver result) {
                listView.stopLoadMore();
                listView.stopRefresh();
                // result.more decides whether the list may load another page.
                listView.setPullLoadEnable(result.more);
                if (isLoadMore) {
                    adapter.addDatas(result.articleList);
                } else {
                    // The preselect check runs only on the first replacing load, so later
                    // refreshes do not reselect the entry.
                    if (checkPosition) {
                        checkPosition(result.articleList);
                        checkPosition = false;
                    }
                    adapter.setDatas(result.articleList);
                }

            }

            @Override
            public void Failure(Object obj) {
                if (isLoadMore) {
                    pageIndex--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void otherData(String result) {
                if (isLoadMore) {
                    pageIndex--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        }, new TopicDetailDataReciver());
    }

    /**
     * One-shot flag that is cleared after the first successful replacing load.
     */
    private boolean checkPosition = true;

    /**
     * 选择点击播放音频项
     */
    protected void checkPosition(List<ArticleItem> articleList) {

        // Each index whose id equals lastItemid is passed to setChose; with no match, nothing is
        // chosen. The index counts data rows only, not the header view.
        for (int i = 0; i < articleList.size(); i++) {
            if (lastItemid == articleList.get(i).getId()) {
                adapter.setChose(i);
            }
        }

    }


    /**
     * Restores the bottom bar and hides the input; used after a successful submit and by the
     * cancel button.
     */
    protected void hideInputComment() {
        bottomCommentLayout.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }


    /**
     * 进入评论页面
     */
    protected void intoComment() {
        Intent intent = new Intent();
        // The current item is passed to the comment screen under the "data" key.
        intent.putExtra("data", (Parcelable) item);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }

    /**
     * 标题item点击播放
     */
    @Override
    public void clickItem(Parcelable p) {
        // The adapter is expected to pass an ArticleItem; any other Parcelable throws a
        // ClassCastException.
        item = (ArticleItem) p;
        // When the server disables cancelling a like (0), the item is always treated as not yet
        // liked, so each tap counts as a new like.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getCancelSupport() == 0) {
            item.setIsSupport(0);
        }
        // Needs badgeView from initOther and the comment views from initView.
        setCommentView();
        albumPlaying.setText(item.getTitle());
        call.clickItem(item);
        // The same resource flag as in initView decides whether the like view is bound for this
        // item.
        boolean openLikeBtn = ("1".equals(getActivity().getResources().getString(R.string.openLikeBtn)));
        if (openLikeBtn)
        {
                like();
        }
    }
    //初始化点赞视图
    public void like() {
        // Without a current item the like image is disabled.
        if (item == null) {
            album_like_imageview.setEnabled(false);
        } else {
            album_like_imageview.setEnabled(true);
            newsLikePresenter.setIsSupport(item.getIsSupport());
            // The presenter's flag is set first, then the image and badge are bound to this item's
            // id, flag and count.
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, album_like_imageview, album_like_badgeView, item.getId(), item.getIsSupport(), item.getSupportCount(), getActivity());
        }
    }

    /**
     * 刷新评论View
     */
    private void setCommentView() {
        // Clears the old count before deciding whether the comment bar is shown.
        badgeView.setText("");
        // The comment bar appears only when the item allows comments ("1") and the server's
        // is_member value is greater than 0.
        if ("1".equals(item.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
            badgeView.setTargetView(letmeSaybtn);
            badgeView.setBadgeCount(-7);
            badgeView.setText("" + item.getCommentCount());
            // Later comment submissions from the input view go to this item.
            commentInputView.articleItem = item;
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void updateLikesNum(int likesNum) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
            try {
                // The count is read back from the badge text; if that text is not an integer,
                // parseInt throws and the catch block leaves every state unchanged.
                int likes = Integer.parseInt(album_like_badgeView.getText().toString());
                // An unselected image means the finished request was a like; a selected one means
                // it was an unlike.
                if (!album_like_imageview.isSelected()) {
                    //加载完成时 是否是未点击
                    if (!data.state) {
                        updateLikesFault(null);
                        return;
                    }
                    likes++;
                    album_like_badgeView.setText(String.valueOf(likes));
                    ToastUtil.show(album_like_imageview.getContext(), com.ixnevex.newsmodule.R.string.dianzan_true);
                    // With cancelling disabled, the image stays unselected after a like, e.g. a
                    // count of 4 becomes 5 while isSupport stays 0, so the user can like again.
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getCancelSupport() == 0) {
                        album_like_imageview.setSelected(false);
                        album_like_badgeView.setSelected(false);
                        item.setIsSupport(0);
                    } else {
                        album_like_imageview.setSelected(true);
                        album_like_badgeView.setSelected(true);
                        item.setIsSupport(1);
                    }
                } else {
                    //加载完成时 是否是点了状态
                    if (!data.state) {
                        updateLikesFault(null);
                        return;
                    }
                    // An unlike lowers the count, e.g. 5 becomes 4, and clears the selected state.
                    likes--;
                    album_like_badgeView.setText(String.valueOf(likes));
                    ToastUtil.show(album_like_imageview.getContext(), com.ixnevex.newsmodule.R.string.dianzan_fase);
                    album_like_imageview.setSelected(false);
                    album_like_badgeView.setSelected(false);
                    item.setIsSupport(0);
                }
                // The badge is hidden when the count is zero or less.
                if (likes <= 0) {
                    album_like_badgeView.setVisibility(View.GONE);
                } else {
                    album_like_badgeView.setVisibility(View.VISIBLE);
                }
                // Keeps the item and the presenter in step with what the badge now shows.
                item.setSupportCount(likes);
                newsLikePresenter.setIsSupport(item.getIsSupport());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void updateLikesFault(Object error) {
        // The selected state tells which request failed: selected means an unlike failed,
        // otherwise a like failed.
        if (album_like_imageview.isSelected())
        {
            ToastUtil.show(album_like_imageview.getContext(), com.ixnevex.newsmodule.R.string.cancel_dianzan_fase);
        }
        else
        {
            ToastUtil.show(album_like_imageview.getContext(), com.ixnevex.newsmodule.R.string.dianzan_fail);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position, the current item, a new empty CatalogItem and the like presenter are
        // passed to the shared handler, which carries out the chosen share action.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, new CatalogItem(), getActivity(),newsLikePresenter);
    }
}
