/*
 * Shows short videos as a full-screen vertical pager where each page plays one video and offers
 * like, comment, share and follow actions for the item on screen. The list comes from
 * ShortVideoSession when the caller left one there. Otherwise it is fetched by a batch docId
 * request. Later pages are loaded through the list presenter, which the session's page type
 * selects, with timeStamp used as a paging cursor for some types. The layout manager's page
 * callbacks drive playback and set mCurrentPosition, and most actions read and update the item and
 * view holder at that index. A bottom sheet holds the comment tree, and beComment and lzComment
 * store the reply target that buidlBundle passes to the comment dialog.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.business.ArticleCommentApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.ImageButtonX;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.event.CloseBackEvent;
import com.evterio.shortvideo.event.PlayOrPauseEvent;
import com.evterio.shortvideo.focuslist.ShortVideoListConst;
import com.evterio.shortvideo.focuslist.ShortVideoListPresenter;
import com.evterio.shortvideo.network.Api;
import com.evterio.shortvideo.widget.SmallVideoPlayer;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for two contracts: the detail presenter (mPresenter) sends follow requests and
 * reports attentionSuccess, and the list presenter reports loaded pages through
 * queryShortVideoListSuccess.
 */
public class ShortVideoDetailFragment extends BaseFragment<ShortVideoDetailPresenter> implements ShortVideoDetailConst.ShortVideoDetailView,
        ShortVideoListConst.ShortVideoView {


    /**
     * Handed to the adapter at construction and later changed in place with clear, addAll and set,
     * each followed by a notify call, so it must stay the same list object for the fragment's
     * lifetime.
     */
    private List<MediaNumSmallVideoInfo> shortVideoInfos;
    private ShortVideoDetailAdapter mAdapter;

    /**
     * Also assigned directly in createPresenter. Every list request in requestData goes through
     * this presenter, while follow requests go through mPresenter.
     */
    @InjectPresenter
    private ShortVideoListPresenter shortVideoListPresenter;

    private Context mContext;
    /**
     * Its OnViewPagerListener (set in initListener) drives playback, and it is also used to jump
     * to a restored start position.
     */
    private CustomViewPagerLayoutManager douYinLayoutManager;

    //每页请求数量
    private int pageCount = 10;
    //当前选中
    private int mCurrentPosition = -1;
    //最后一次停止位置
    private int mLastStopPosition = -1;
    //分页加载时 传过去的时间戳
    private long timeStamp = 0;

    //评论回复
    private CommentTreeListLayout commentTreeListLayout;
    //评论结构体
    private BeComment beComment;
    /**
     * Starts hidden. Its HIDDEN callback clears both reply targets and the scrim, so closing the
     * sheet by any route resets reply state.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    //蒙层背景
    private View emptyView;
    //回复
    private NoPicCommentDialog commentDialog;
    //lzComment 只回复
    private BeComment lzComment;

    /**
     * Set in initViews from whether the session play list is empty, and checked by requestData
     * before the page type.
     */
    private int wayWhere = 0; //0 使用已有播放列表  1 按docId批量请求

    /**
     * Re-read from the session on each page-type-5 request and sent only when it is non-empty.
     */
    private String keywords;

    /**
     * Builds both presenters here. The returned detail presenter becomes mPresenter, and the list
     * presenter is kept in its own field.
     */
    @Override
    protected ShortVideoDetailPresenter createPresenter() {
        shortVideoListPresenter =  new ShortVideoListPresenter();
        return new ShortVideoDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        EventBus.getDefault().register(this);
        return R.layout.sv_fragment_shortvideodetail_layout;
    }

    /**
     * Sets up the title bar, the paging RecyclerView and the load-more layout, then takes the play
     * list from the session and picks the source mode. For example, with a 20-item session list on
     * page type 5, the view jumps to the saved position and timeStamp becomes item 19's
     * smallVideoOrder, so the next load continues after the last item already shown.
     */
    @Override
    protected void initViews(View contentView) {
        mContext = getContext();
        RelativeLayout rlTitle = contentView.findViewById(R.id.rlTitle);
        rlTitle.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        ImageButtonX imageButtonX = contentView.findViewById(R.id.leftButton);
        //页面类型8不显示分享按钮
        if (8 != ShortVideoSession.getInstance().getPage()) {
            // The "more" button opens the same share flow as the share icon on each item.
            ImageView rightButton = contentView.findViewById(R.id.rightButton);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.appfactory_top_more_img));
            rightButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            rightButton.setOnClickListener(v -> {
                doShare();
            });
        }


        // Back finishes the host activity directly. The CloseBackEvent handler below first closes
        // an expanded comment sheet.
        imageButtonX.setOnClickListener(v -> {
            getActivity().finish();
        });

        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), rlTitle);

        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        douYinLayoutManager = new CustomViewPagerLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(douYinLayoutManager);
        // Only pull-up load-more is enabled. Auto load-more, pull-to-refresh and overscroll are
        // all off, so loading starts only from an explicit pull at the bottom.
        mSmartRefreshLayout = contentView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableScrollContentWhenLoaded(false);

        // A null session list becomes a new empty list, which sends the code down the
        // batch-request branch below.
        shortVideoInfos = ShortVideoSession.getInstance().getPlayList();
        if (shortVideoInfos == null) {
            shortVideoInfos = new ArrayList<>();
        }
        mAdapter = new ShortVideoDetailAdapter(mContext, R.layout.sv_item_view_pager_layout, shortVideoInfos);
        mRecyclerView.setAdapter(mAdapter);

        // With nothing to show, the fragment switches to docId batch mode.
        // queryShortVideoListSuccess fills the list later and scrolls to the session's position.
        if (shortVideoInfos.size() == 0) {
            wayWhere = 1;
            requestData();
        } else {
            wayWhere = 0;
            // Starts on the item the caller had selected, read from the same session field that
            // onPageSelected writes back.
            douYinLayoutManager.scrollToPosition(ShortVideoSession.getInstance().getCurrentPosition());

            // Seeds the cursor from the last loaded item so the next page continues after it. Page
            // type 5 uses smallVideoOrder and types 6 and 7 use publishTimestamp, which are the
            // same fields queryShortVideoListSuccess reads. Other types leave it at 0, and
            // requestData then leaves the parameter out.
            if (5 == ShortVideoSession.getInstance().getPage()) {
                timeStamp = shortVideoInfos.get(shortVideoInfos.size() - 1).getSmallVideoOrder();
            } else if (6 == ShortVideoSession.getInstance().getPage() || 7 == ShortVideoSession.getInstance().getPage()) {
                timeStamp = shortVideoInfos.get(shortVideoInfos.size() - 1).getPublishTimestamp();
            }
        }

        commentTreeListLayout = contentView.findViewById(R.id.commentTreeListLayout);
        // BottomSheetBehavior.from throws if bottomSheetView's layout params do not carry a
        // BottomSheetBehavior, so the layout must declare one on that view.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView.findViewById(R.id.bottomSheetView));

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        emptyView = contentView.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        // Must run last, because it attaches listeners to the layout manager, adapter, scrim,
        // sheet and comment layout created above.
        initListener();
    }


    /**
     * Wires paging to playback, item buttons to their actions, and the comment sheet to the
     * reply-target fields beComment and lzComment.
     */
    private void initListener() {
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            /**
             * 释放位置
             * @param position   释放的页面位置
             */
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.e("管理器监听：", "onPageRelease 释放位置:" + position + " 下一页:" + isNext);
                mLastStopPosition = position;
                // Releasing the page that leaves the screen leaves only the selected page's player
                // running.
                releaseVideo(position);
            }


            /**
             * 选中位置
             * @param position  当前位置
             */
            @Override
            public void onPageSelected(int position, boolean isBottom) {

                Logger.e("管理器监听：", "onPageSelected 选择位置:" + position + " 到底部:" + isBottom);
                // playVideo takes the position as an argument, so it does not depend on
                // mCurrentPosition being updated first.
                playVideo(position);
                mCurrentPosition = position;
                // isPvLog is set in pvUploadLog and never cleared here, so only the first selected
                // item in this fragment sends a PV log.
                if (!isPvLog) {
                    pvUploadLog(shortVideoInfos.get(mCurrentPosition));
                }
                // Writes the position back to the session, which initViews and
                // queryShortVideoListSuccess read to choose the starting page.
                ShortVideoSession.getInstance().setCurrentPosition(position);
                // Announces the creator of the item now on screen. An identity value of 1 sets the
                // official flag.
                UserEvent event = new UserEvent();
                event.isOfficial = shortVideoInfos.get(mCurrentPosition).getIdentity() == 1;
                event.fansId = shortVideoInfos.get(mCurrentPosition).getCreateUserId();
                EventBus.getDefault().post(event);

            }
        });

        //头像  评论 赞 分享点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The actions use mCurrentPosition, not the position the click reports. Both like
            // views call addLike, which only adds a like.
            int id = view.getId();
            // Tapping the love view toggles play and pause on the current player, the same call
            // that PlayOrPauseEvent triggers.
            if (id == R.id.loveView) {
                SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
                if (standardGSYVideoPlayer != null) {
                    standardGSYVideoPlayer.intelligencePlayOrPause();
                }
            } else if (id == R.id.userHeaderImage) {
            } else if (id == R.id.unLikeView) {
                addLike();
            } else if (id == R.id.addLikeView) {
                addLike();
            } else if (id == R.id.addComment) {
                showCommentDialog();
            } else if (id == R.id.commentsIV || id == R.id.commentsCount) {
                // The comment icon and count open a separate comment detail activity instead of
                // the bottom sheet.
                MediaNumSmallVideoInfo mediaNumSmallVideoInfo = shortVideoInfos.get(mCurrentPosition);

                boolean isAppFactory;
                // Source 2 selects the other base URL from CommonApi. The docId and fixed query
                // flags are appended after it, the same way as in doShare.
                if (mediaNumSmallVideoInfo.getSource() == 2) {
                    isAppFactory = true;
                } else {
                    isAppFactory = false;
                }

                String shareUrl = CommonApi.getShortVideoDetailsH5Url(isAppFactory) + mediaNumSmallVideoInfo.getDocId() + "&isNew=yes&downloadTips=true";
                // The ArticleCommentApi singleton is filled in before the launch, and the bundle
                // carries the same docId and share URL. Type 6 matches sourceType 6 ("short
                // video") in buidlBundle.
                ArticleCommentApi.getInstance().setArticleType(6);
                ArticleCommentApi.getInstance().setArticleTitle(mediaNumSmallVideoInfo.getTitle());
                ArticleCommentApi.getInstance().setMediaNum(isAppFactory);
                Bundle bundle = new Bundle();
                bundle.putString("ID", mediaNumSmallVideoInfo.getDocId());
                bundle.putString("TYPE", "6");
                bundle.putString("SHARE_URL", shareUrl);
                bundle.putBoolean("IS_COMMENT", true);
                Router.launchCommentDetailActivity(getContext(), bundle);

            } else if (id == R.id.shareIV || id == R.id.shareTV) {
                doShare();
            } else if (id == R.id.focusButton) {
                addFocus();
            }
        });

        // A double tap on an item also calls addLike, so it goes through the same one-second
        // debounce and login check.
        mAdapter.setOnDoubleClickListener(new ShortVideoDetailAdapter.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(MediaNumSmallVideoInfo mediaNumSmallVideoInfo) {

                addLike();
            }
        });

        // The empty view acts as a scrim over the video. Tapping it hides the sheet, which then
        // runs the HIDDEN branch below.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击蒙层 影藏
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // With both targets cleared, the next comment dialog opened from the item's
                    // add-comment button posts a top-level comment.
                    beComment = null;
                    lzComment = null;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    emptyView.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The scrim appears only once the sheet is fully expanded.
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Any drag hides the scrim again until the sheet settles in EXPANDED.
                emptyView.setVisibility(View.GONE);
            }
        });

        commentTreeListLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                // The comment layout's close button goes through the behavior, so the HIDDEN
                // callback still resets the reply state.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            }
        });

        // Clears only lzComment. beComment keeps its value until the sheet hides or onAdd
        // overwrites it.
        commentTreeListLayout.setResetBeComment(() -> lzComment = null);

        commentTreeListLayout.setAddCommentOrRecallListener(new CommentTreeListLayout.AddCommentOrRecallListener() {
            @Override
            public void onAdd() {
                // Adding from inside the sheet replies to the stored lz comment. If none is
                // stored, beComment becomes null and the dialog posts a top-level comment.
                beComment = lzComment;
                showCommentDialog();
            }
        });

        commentTreeListLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                // Replying to a specific comment: its id is used as both pid and scid, and the
                // name and id of the comment's author become the reply target. buidlBundle reads
                // these to build the dialog's bundle.
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getCommentId());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                // Stores the target without opening a dialog. onAdd uses it later, and the comment
                // dialog's success handler uses it to pick the refresh mode.
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
                lzComment.setScid(commentInfo.getCommentId());
            }

            @Override
            public void updateCommentList(int totalCount, int secondCount, String commentId) {

                // Only the total count is used to update the visible counter. The second-level
                // count and comment id are ignored.
                updateCommentSize(totalCount);
            }
        });
    }


    /**
     * 更新评论数
     *
     * @param commentCount
     */
    private void updateCommentSize(int commentCount) {

        // If the current page has no laid-out view holder, this returns before it changes the
        // model, so neither the stored count nor the label is updated.
        BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        if (viewHolder == null) {
            return;
        }
        MediaNumSmallVideoInfo shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
        shortVideoInfo.setComment(commentCount);
        TextView addCommentTV = viewHolder.getView(R.id.commentsCount);
        addCommentTV.setText("" + commentCount);
    }


    /**
     * On add, increments the like count and label, then plays the like animation only if the like
     * log callback reports liked. On cancel, decrements with a floor of 0 (0 becomes -1 and is
     * clamped to 0) and switches back to the unliked icon.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int supportSource) {
            MediaNumSmallVideoInfo shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
            int like = shortVideoInfo.getLike();
            int newLike = like + 1;
            shortVideoInfo.setLike(newLike);
            shortVideoInfos.set(mCurrentPosition, shortVideoInfo);
            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            TextView addLikeTV = viewHolder.getView(R.id.likeCount);
            addLikeTV.setText(shortVideoInfo.getLike() + "");
            ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            IService.getService(ILog.class).addActionLogByLike(getInfo(shortVideoInfos.get(mCurrentPosition)), isLiked -> {
                if (isLiked) {
                    unLikeView.setVisibility(View.GONE);
                    addLikeView.setVisibility(View.VISIBLE);
                    addLikeView.start();
                }
            });
        }

        @Override
        public void cancelSupportSuccess(int supportSource) {
            MediaNumSmallVideoInfo shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
            int like = shortVideoInfo.getLike();
            int newLike = like - 1;
            shortVideoInfos.set(mCurrentPosition, shortVideoInfo);
            shortVideoInfo.setLike(newLike >= 0 ? newLike : 0);
            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            TextView addLikeTV = viewHolder.getView(R.id.likeCount);
            addLikeTV.setText(shortVideoInfo.getLike() + "");
            ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
            LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
            unLikeView.setVisibility(View.VISIBLE);
            addLikeView.setVisibility(View.GONE);
        }

        @Override
        public void supportStatus(boolean isLike, int supportSource) {

        }

        @Override
        public void failed(boolean fromPraise) {

        }
    };

    /**
     * 分享
     */
    private void doShare() {

        // Builds the share URL the same way as the comment link: base URL chosen by source 2, then
        // docId and fixed flags. The title and thumbnail come from the current item, and the
        // description is empty.
        MediaNumSmallVideoInfo mediaNumSmallVideoInfo = shortVideoInfos.get(mCurrentPosition);
        boolean isAppFactory;
        if (mediaNumSmallVideoInfo.getSource() == 2) {
            isAppFactory = true;
        } else {
            isAppFactory = false;
        }
        String shareUrl = CommonApi.getShortVideoDetailsH5Url(isAppFactory) + mediaNumSmallVideoInfo.getDocId() + "&isNew=yes&downloadTips=true";

        ShareInfo info = new ShareInfo();
        info.imgUrl = mediaNumSmallVideoInfo.getThumbnail();
        info.title = mediaNumSmallVideoInfo.getTitle();
        info.description = "";
        info.pathUrl = shareUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {
            }

            @Override
            public void start(IShare.Platform platform) {
                // Reads mCurrentPosition when sharing starts, not when doShare was called, so the
                // log goes to whichever item is current at that time.
                shareUploadLog(shortVideoInfos.get(mCurrentPosition));
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
        IService.getService(IShare.class).setOnlyOneLine();
    }


    /**
     * 添加关注
     */
    private void addFocus() {
        // A follow without login opens the login screen and sends no request and no log.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }

        // The attention log is sent before the request, whatever its result.
        attentionUploadLog(shortVideoInfos.get(mCurrentPosition));

        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        MediaNumSmallVideoInfo shortVideoInfo = shortVideoInfos.get(mCurrentPosition);
        // A null item gives an empty attentionFansId instead of throwing here.
        String createUser = shortVideoInfo != null ? shortVideoInfo.getCreateUserId() : "";
        params.put("attentionFansId", createUser);
        // The JSON holds the logged-in user as fansId, the fixed company id, and the item creator
        // as attentionFansId. attentionSuccess handles the result.
        mPresenter.attention(params.toString());

    }


    /**
     * 点赞
     */
    private void addLike() {

        // Debounces likes with a timestamp kept through SpManager. Every click, rejected or not,
        // resets the stamp. For example, clicks at 0, 600, 1400 and 2500 ms: 0 passes, 600 and
        // 1400 are rejected (gaps of 600 and 800), and 2500 passes (gap of 1100).
        long single_click_time = SpManager.getInstance().get("single_click_time", 0L);

        //1秒内重复点击不处理
        if (System.currentTimeMillis() - single_click_time < 1000) {
            SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
            return;
        }
        SpManager.getInstance().set("single_click_time", System.currentTimeMillis());

        // The login check comes after the debounce stamp is written, so a click that opens login
        // still starts a new one-second window.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // The like goes through the ILog like action. Only a callback reporting liked updates the
        // count by one, stores the liked flag and plays the animation, and there is no unlike path
        // here.
        IService.getService(ILog.class).addActionLogByLike(getInfo(shortVideoInfos.get(mCurrentPosition)), isLiked -> {
            if (isLiked) {
                MediaNumSmallVideoInfo shortVideoInfo = shortVideoInfos.get(mCurrentPosition);

                int like = shortVideoInfo.getLike();
                //喜欢数目
                shortVideoInfo.setLike(like + 1);
                shortVideoInfo.setIsLike(isLiked);
                //更新
                shortVideoInfos.set(mCurrentPosition, shortVideoInfo);

                BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
                TextView addLikeTV = viewHolder.getView(R.id.likeCount);
                addLikeTV.setText(shortVideoInfo.getLike() + "");

                ImageView unLikeView = viewHolder.getView(R.id.unLikeView);
                LikeAnimationView addLikeView = viewHolder.getView(R.id.addLikeView);
                unLikeView.setVisibility(View.GONE);
                addLikeView.setVisibility(View.VISIBLE);
                addLikeView.start();
            }
        });
    }

    /**
     * 展示回复
     */
    private void showCommentDialog() {
        // The bundle is built from beComment as it is at call time, so callers must set or clear
        // the reply target before calling.
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * 回复监听
     */
    private NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // On a posted comment the dialog closes and the comment tree refreshes: mode 2 when an
            // lz reply target is stored, mode 1 otherwise.
            commentDialog.dismiss();
            if (lzComment != null) {
                commentTreeListLayout.startRefesh(2);
            } else {
                commentTreeListLayout.startRefesh(1);
            }
        }
    };

    /**
     * 设置评论参数
     */
    private Bundle buidlBundle() {
        // Returns null when the current item is null. Otherwise the bundle describes a top-level
        // comment (pid is the docId, target name and id empty) when beComment is null, and a
        // second-level reply (commentId from beComment's pid) when it is set.
        final MediaNumSmallVideoInfo data = shortVideoInfos.get(mCurrentPosition);
        if (data == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sid", data.getDocId());
        boolean isSecondComment = false;
        if (beComment == null) {
            isSecondComment = false;
            bundle.putString("pid", data.getDocId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            isSecondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", isSecondComment);
        bundle.putString("stype", "mthContent");
        bundle.putString("title", data.getTitle());
        // The comment link uses CommonApi.getH5Url, not the short-video detail URL used for
        // sharing.
        bundle.putString("commentLink", CommonApi.getH5Url() + data.getDocId());
        bundle.putString("docCompanyId", OnAirConsts.COMPANY_ID);
        bundle.putString("docUserId", data.getCreateUserId());
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "shortVideoDetial");
        bundle.putString("docType", StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_DYNAMIC));
        bundle.putString("userName", data.getAuthor());
        bundle.putInt("sourceType", 6);  //6：短视频

        return bundle;
    }


    @Override
    protected void initData() {
        // Continues paging from the page number the caller stored in the session instead of
        // starting at 1.
        pageNo = ShortVideoSession.getInstance().getPageNum();
    }

    /**
     * 请求列表数据
     */
    @Override
    public void requestData() {

        // Batch mode sends every session docId in one request. Any later page with data already
        // loaded just ends loading, and a missing or empty docId list closes the screen with a
        // toast.
        if (wayWhere == 1) {
            if (pageNo == 1) {
                timeStamp = 0;
            }

            // The batch already holds every docId, so a further page has nothing new to add.
            if (pageNo != 1 && shortVideoInfos.size() > 0) {
                isNextPage = false;
                showFinish(true);
                return;
            }
            String url = Api.queryBatchSmallVideo();
            List<String> docIdList = ShortVideoSession.getInstance().getDocIdList();
            if (docIdList == null || docIdList.size() < 1) {
                ToastUtils.show("数据错误");
                getActivity().finish();
                return;
            }
            shortVideoListPresenter.querySmallVideoByIds(url, docIdList);
        } else if (1 == ShortVideoSession.getInstance().getPage()) {
            Map<String, String> params = new HashMap<>();
            params.put("size", "10");
            shortVideoListPresenter.queryShortVideoFocusList(params);
        } else if (2 == ShortVideoSession.getInstance().getPage()) {
            //暂时页数固定
            Map<String, String> params = new HashMap<>();
            // Page type 2 pages by number, with a fixed page size of 10 and article type 4.
            params.put("currentPage", String.valueOf(pageNo));
            params.put("pageNum", String.valueOf(10));
            params.put("articleType", "4");
            shortVideoListPresenter.queryShortVideoSquareList(params);
        } else if (5 == ShortVideoSession.getInstance().getPage()) {

            // Page type 5 sends the size, plus the timeStamp cursor when it is non-zero and the
            // keywords when set. Page 1 resets the cursor to 0, so the first request has no
            // timeStamp.
            keywords = ShortVideoSession.getInstance().getKeywords();
            if (pageNo == 1) {
                timeStamp = 0;
            }
            String url = Api.querySmallVideoPage();
            Map<String, String> params = new HashMap<>();
            params.put("size", pageCount + "");
            if (timeStamp != 0) {
                params.put("timeStamp", timeStamp + "");
            }
            if (!TextUtils.isEmpty(keywords)) {
                params.put("keywords", keywords);
            }
            shortVideoListPresenter.querySmallVideoPage(url, params);
        } else if (6 == ShortVideoSession.getInstance().getPage() || 7 == ShortVideoSession.getInstance().getPage()) {
            if (pageNo == 1) {
                timeStamp = 0;
            }
            // Page types 6 and 7 use the same cursor scheme as type 5 but call the "my videos"
            // endpoint with the session's publishStatus. Type 8 sends no request.
            String publishStatus = ShortVideoSession.getInstance().getPublishStatus();
            String url = Api.queryMySmallVideo();
            Map<String, String> params = new HashMap<>();
            params.put("size", pageCount + "");
            params.put("publishStatus", publishStatus);
            if (timeStamp != 0) {
                params.put("timeStamp", timeStamp + "");
            }

            shortVideoListPresenter.querySmallVideoPage(url, params);
        } else if (8 == ShortVideoSession.getInstance().getPage()) {
        }


    }


    private void playOrPauseVideo(boolean isPause) {
        SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (isPause) {
            standardGSYVideoPlayer.onVideoPause();
        } else {
            standardGSYVideoPlayer.onVideoResume();
        }

    }

    /**
     * 释放视频资源
     *
     * @param position
     */
    private void releaseVideo(int position) {
        // A page that has scrolled out of the layout has no view holder, so this does nothing for
        // it.
        SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(position);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.release();
        }
    }


    /**
     * 播放视频
     *
     * @param position
     */
    private void playVideo(int position) {
        // Sets a callback that restarts playback on auto-complete, which loops the video, and then
        // starts the player. Does nothing if the page is not laid out.
        SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(position);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    super.onStartPrepared(url, objects);
                    Logger.i("视频播放器监听：", "onStartPrepared: " + "视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Logger.i("视频播放器监听：", "onPrepared: " + "视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    //播放完成后循环播放
                    standardGSYVideoPlayer.startPlayLogic();
                }
            });
            standardGSYVideoPlayer.startPlayLogic();
        }
    }


    /**
     * Returns null for a negative index, including the initial -1, and for positions with no
     * laid-out holder, which findViewHolderForLayoutPosition reports as null.
     */
    private BaseViewHolder getViewHolder(int index) {
        if (index < 0 || index > shortVideoInfos.size()) {
            return null;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(index);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder;
    }

    //获取播放器
    private SmallVideoPlayer getVideoPlayer(int index) {
        // Returns null whenever the holder is missing, which callers check before using the
        // player.
        BaseViewHolder viewHolder = getViewHolder(index);
        if (viewHolder == null) return null;
        return viewHolder.getView(R.id.videoPlayer);
    }


    @Override
    public void onPause() {
        super.onPause();
        // With mCurrentPosition still -1 or the page not laid out, there is no player and nothing
        // is paused.
        SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only the current page's player. Other pages were released when they left the
        // screen.
        SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current page's player, then all GSYVideoManager videos, then unregisters
        // from EventBus to match the registration in getLayoutId.
        releaseVideo(mCurrentPosition);
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackPressed(CloseBackEvent closeBackEvent) {
        // A back press first hides an expanded comment sheet. Only when the sheet is not expanded
        // does it close the activity.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onPlayOrPause(PlayOrPauseEvent playOrPauseEvent) {
        // Uses the same toggle as tapping the love view, on the current page only.
        SmallVideoPlayer standardGSYVideoPlayer = getVideoPlayer(mCurrentPosition);
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.intelligencePlayOrPause();
        }
    }

    @Override
    public void attentionSuccess() {
        // Spins the follow button 360° around its centre in 300 ms and keeps the end state. It
        // then shows the followed icon and clears the image 300 ms later.
        BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
        ImageView focusButton = viewHolder.getView(R.id.focusButton);
        RotateAnimation animation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,      // 自身50%位置为旋转中心点X轴
                Animation.RELATIVE_TO_SELF, 0.5f);     // 自身50%位置为旋转中心点Y轴
        animation.setInterpolator(new LinearInterpolator());        // 设置动画插入器（所有的属性值变化均匀进行）
        animation.setDuration(300);                                 // 设置动画周期
        animation.setRepeatCount(0);                                // 设置动画周期重复次数
        animation.setFillAfter(true);                              // 动画结束状态保持，false则回到初始状态
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focusButton.setImageResource(R.drawable.sv_shortvideo_focused_icon);
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        focusButton.startAnimation(animation);

        //通知关注状态变化
        ShortVideoFocusFansEvent focusFansEvent = new ShortVideoFocusFansEvent();
        focusFansEvent.isFocused = true;
        focusFansEvent.page = ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL;
        EventBus.getDefault().post(focusFansEvent);
    }


    /**
     * 点赞
     */
    private void likeUploadLog(MediaNumSmallVideoInfo mediaNumSmallVideoInfo) {

    }

    /**
     * 组装上传打点参数
     *
     * @param mediaNumSmallVideoInfo
     */
    private StatisticsInfo getInfo(MediaNumSmallVideoInfo mediaNumSmallVideoInfo) {
        // Builds the StatisticsInfo used by the like, share, PV and attention logs: the item's
        // docId, title and author, the logged-in user's id, and fixed source, type, page and
        // docType values.
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = mediaNumSmallVideoInfo.getDocId();
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
        statisticsInfo.docType = "smallVideo";
        statisticsInfo.title = mediaNumSmallVideoInfo.getTitle();

        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "shortVideoDetial";

        statisticsInfo.userName = mediaNumSmallVideoInfo.getAuthor();
        return statisticsInfo;
    }

    /**
     * 分享
     */
    private void shareUploadLog(MediaNumSmallVideoInfo mediaNumSmallVideoInfo) {
        // Called from the share listener's start callback, once per started share.
        IService.getService(ILog.class).addActionLogByShare(getInfo(mediaNumSmallVideoInfo));
    }

    /**
     * PV视频
     */
    private boolean isPvLog = false;

    /**
     * Sets the flag before logging so later page selections skip this call. The callback result is
     * ignored.
     */
    private void pvUploadLog(MediaNumSmallVideoInfo mediaNumSmallVideoInfo) {
        isPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(mediaNumSmallVideoInfo), isPv -> {
        });
    }

    /**
     * 关注
     */
    private void attentionUploadLog(MediaNumSmallVideoInfo mediaNumSmallVideoInfo) {
        // Called from addFocus after the login check and before the follow request.
        IService.getService(ILog.class).addActionLogByAttention(getInfo(mediaNumSmallVideoInfo));
    }


    @Override
    public void showToast(String msg) {

    }

    /**
     * A non-empty result sets isNextPage from whether a full page came back (7 of 10 means no
     * more). Page 1 replaces the list, and later pages are appended and reported as an inserted
     * range. The cursor then advances, and on the first load the start position is restored. An
     * empty page 1 clears the list and shows the empty view.
     */
    @Override
    public void queryShortVideoListSuccess(List<MediaNumSmallVideoInfo> smallVideoPageInfo) {

        if (smallVideoPageInfo != null && smallVideoPageInfo.size() > 0) {
            if (smallVideoPageInfo.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            //刷新
            if (pageNo == 1) {
                shortVideoInfos.clear();
            }

            shortVideoInfos.addAll(smallVideoPageInfo);
            if (mCurrentPosition == -1) {  //第一次整体刷新
                // Before any page is selected, the whole list is redrawn. After that, only the
                // appended range is reported so the current page keeps playing undisturbed.
                mAdapter.notifyDataSetChanged();
            } else {
                // Reports the new page as inserted at the end of the list, where addAll placed it.
                mAdapter.notifyItemRangeInserted(shortVideoInfos.size() - smallVideoPageInfo.size(), smallVideoPageInfo.size());
            }
            showFinish(true);


            if (5 == ShortVideoSession.getInstance().getPage()) {
                // Moves the cursor to the last item of the page just received, the same fields
                // initViews uses for the session list.
                timeStamp = smallVideoPageInfo.get(smallVideoPageInfo.size() - 1).getSmallVideoOrder();
            } else if (6 == ShortVideoSession.getInstance().getPage() || 7 == ShortVideoSession.getInstance().getPage()) {
                timeStamp = smallVideoPageInfo.get(smallVideoPageInfo.size() - 1).getPublishTimestamp();
            }

            if (pageNo == 1) {
                if (mCurrentPosition == -1) {
                    // Uses the session position if this page covers it, otherwise 0. For example,
                    // a saved position of 3 gives 3 for a 5-item result and 0 for a 2-item result.
                    if (smallVideoPageInfo.size() > ShortVideoSession.getInstance().getCurrentPosition()) {
                        mCurrentPosition = ShortVideoSession.getInstance().getCurrentPosition();
                    } else {
                        mCurrentPosition = 0;
                    }
                    // mCurrentPosition is set before the scroll, so actions work on this item even
                    // before a page-selected callback arrives.
                    douYinLayoutManager.scrollToPosition(mCurrentPosition);
                }
            }
        } else {
            if (pageNo == 1) {
                showFinish(false);
                shortVideoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }

    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent focusFansEvent) {
        // Reacts only to follow changes from the profile page. A follow clears the button image
        // after 300 ms, and an unfollow shows the add-follow icon again.
        if (focusFansEvent.page == ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL) {

            BaseViewHolder viewHolder = getViewHolder(mCurrentPosition);
            ImageView focusButton = viewHolder.getView(R.id.focusButton);
            if (focusFansEvent.isFocused) {
                focusButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusButton.setImageResource(0);
                    }
                }, 300);
            } else {
                focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
            }

        }
    }
}
