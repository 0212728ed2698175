/*
 * Shows the profile header of one media account picked by fansId, with follow and unfollow,
 * sharing, avatar preview and a tabbed pager of the account's content. onCreateView reads the id,
 * wires a MediaNumberDetailApi to detailDataListener, registers with EventBus and starts the
 * detail query, whose callbacks fill the header, build the pager and query the follow state.
 * Follow clicks go back through the same API; focusStatus then posts a FocusEvent that this
 * fragment also receives in onFocus, where labels and the fan count change. isFocused and
 * currentFocusCount are shared by the click handlers, the API callbacks and the two EventBus
 * subscribers, and the app bar offset drives the title follow button and the pager's scroll
 * listener.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.FocusEvent;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.ImageButtonX;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.model.MediaNumPublishInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = AroutePath.PROFILE_FRAGMENT)
public class UserMediaNumberDetailFragment extends Fragment{
    private MyRecyclerIsStopScrollOnListener listener;
    private static final String FANS_ID = "FANS_ID";
    private String fansId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppBarLayout barLayout;
    private MediaNumberDetailApi detailApi;
    private boolean isFocused = false;
    private TextView name;
    private TextView focus;
    private TextView tv_wenzheng;
    private ImageView thumbnail;
    private TextView articleCount;// 文章数
    private TextView media_author_introduction;
    private TextView titleAttention;
    private TextView fansCount;// 粉丝数
    private CommonLoadingDialog mLoadingDialog;
    private int currentFocusCount = 0;
    private ImageButtonX mTop_back;
    private ImageView mTitlebar_More;
    private RelativeLayout mTitlebar_MoreContainer;
    private String mHeadUrl = "";
    private String linkUrl, docCompanyId;
    private ArrayList<ImageInfo> imageInfo;
    private String thumUrl;
    private MyMediaPagerAdapter pageAdapter;
    private int identity;
    String shareUrl = "";

    /**
     * Stores the id under FANS_ID, which onCreateView reads back, so any instance must carry these
     * arguments before its view is created.
     */
    public static UserMediaNumberDetailFragment newInstance(String fansId) {
        Bundle args = new Bundle();
        UserMediaNumberDetailFragment fragment = new UserMediaNumberDetailFragment();
        args.putString(FANS_ID, fansId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_user_medianum_detail_layout, container, false);
        // getArguments() must be non-null here; the id then seeds the API, which reports every
        // result through detailDataListener.
        fansId = getArguments().getString(FANS_ID);
        detailApi = new MediaNumberDetailApi(fansId);
        detailApi.setDetailDataListener(detailDataListener);
        // Registered once per view creation and unregistered in onDetailView's counterpart
        // onDestroyView, so that EventBus never holds a second registration of this object.
        EventBus.getDefault().register(this);
        initViews(view);
        mLoadingDialog = new CommonLoadingDialog(getContext());
        mLoadingDialog.setMessage("加载中");
        // The first load passes false, so its success callback builds the pager; the dialog shown
        // here is dismissed by either detail callback.
        queryDetail(false);
        setOnOffsetChangedListener();
        return view;
    }

    /**
     * Builds a fresh adapter for the given id each time, which is how a switch of account replaces
     * the tabs.
     */
    private void initPager(String fansId) {
        pageAdapter = new MyMediaPagerAdapter(getChildFragmentManager(), fansId);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void queryFocus() {
        detailApi.queryFocus();
    }

    /**
     * Title and userName come from the name label, so the log records whatever the header shows at
     * that moment, which is the layout text before the first detail load.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = fansId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_MASTER);
        info.title = name.getText().toString();
        info.type = "anchor";
        info.pageId = "officialHomePage";
        info.docUserId = fansId;
        info.userName = name.getText().toString();
        info.beAttentionCompanyId = OnAirConsts.COMPANY_ID;
        info.beAttentionFansId = fansId;
        return info;
    }

    /**
     * Set before the call so that the page view is logged once per fragment instance, even when
     * later detail loads succeed again.
     */
    private boolean isPvLog = false;
    private void pvUploadLog() {
        isPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean b) {

            }
        });
    }

    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    /**
     * Bridges API results to the UI; each branch dismisses the loading dialog, including the error
     * branches, which also show a toast.
     */
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {

        @Override
        public void onDetailInfoSuccess(MediaFansInfo mediaNumInfo, boolean isHeaderRefresh) {
            // Results can arrive after the screen is gone; touching views then would act on a dead
            // activity, so the callback stops.
            if(getActivity() == null || getActivity().isDestroyed())
                return ;

            if(mediaNumInfo.getMediaClassify()!=null&&mediaNumInfo.getMediaClassify().equals("askPolitical")){
                tv_wenzheng.setVisibility(View.VISIBLE);
            }else {
                tv_wenzheng.setVisibility(View.GONE);
            }
            mLoadingDialog.dismiss();
            thumUrl = mediaNumInfo.getThumbnail();
            ImageBinder.bindCircleImage(thumbnail, mediaNumInfo.getThumbnail(), R.drawable.tx);
            name.setText(mediaNumInfo.getName());
            media_author_introduction.setText(mediaNumInfo.getUserDesc());
            articleCount.setText(UtilsTools.numberFormatToString(mediaNumInfo.getPublishNum()));
            currentFocusCount = mediaNumInfo.getFansNum();
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            final String ID = fansId;
            // Header-only refreshes keep the existing pager; a full load (false) rebuilds it for
            // the current fansId.
            if (!isHeaderRefresh) {
                initPager(ID);
            }
            // Viewing one's own account hides both follow buttons and skips the follow-state query
            // entirely.
            if (IService.getService(IUserData.class).getUserId().equals(ID)) {
                focus.setVisibility(View.GONE);
                titleAttention.setVisibility(View.GONE);
            } else {
                focus.setVisibility(View.VISIBLE);
                titleAttention.setVisibility(View.VISIBLE);
                //查询一下关注状态
                queryFocus();
            }
            if(!isPvLog){
                pvUploadLog();
            }
        }

        @Override
        public void onDetailInfoFail(boolean isHeaderRefresh) {
            mLoadingDialog.dismiss();
        }

        @Override
        public void onListSuccess(int totalNum, List<MediaNumPublishInfo> dataSource) {

        }

        // With isFromAction true the labels are not set here: the posted FocusEvent reaches
        // onFocus on this same fragment, which sets labels, colours and the fan count.
        @Override
        public void focusStatus(boolean isFromAction, boolean focusFlag) {
            mLoadingDialog.dismiss();
            isFocused = focusFlag;
            focus.setSelected(isFocused);
            titleAttention.setSelected(isFocused);
            // Publishes the new state to the shared singleton before the events go out.
            focusStateChange(focusFlag);
            if (isFromAction) {
                attentionUploadLog();
                EventBus.getDefault().post(new FocusEvent(focusFlag));
            } else {
                if (isFocused) {
                    focus.setText("已关注");
                    titleAttention.setText("已关注");
                } else {
                    focus.setText("关注");
                    titleAttention.setText("关注");
                }
            }
            // Tagged with this page's constant, which onFocusFansStateChange ignores, so the
            // fragment never reacts to its own post.
            ShortVideoFocusFansEvent event = new ShortVideoFocusFansEvent();
            event.isFocused = isFocused;
            event.page = ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL;
            EventBus.getDefault().post(event);
        }

        @Override
        public void focusFail() {
            mLoadingDialog.dismiss();
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            mLoadingDialog.dismiss();
            ToastUtils.show("取关失败");

        }
    };

    /**
     * Records on a shared singleton which account changed, that a change happened, and the new
     * state, for other screens to read.
     */
    private void focusStateChange(boolean focusFlag) {
        //通知外部关注状态的变化
        FocusStateChageUtil.getInstance().setUserId(fansId);
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(focusFlag);
    }


    private void initViews(View view) {
        mTop_back = (ImageButtonX) view.findViewById(R.id.mTop_back);
        mTitlebar_More = (ImageView) view.findViewById(R.id.mTitlebar_More);

        // Back and more icons are tinted with the main colour of the current context.
        mTop_back.setColorFilter(MainColorUtils.getMainColor(getContext()));
        mTitlebar_More.setColorFilter(MainColorUtils.getMainColor(getContext()));

        mTitlebar_MoreContainer = (RelativeLayout) view.findViewById(R.id.mTitlebar_MoreContainer);

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        name = (TextView) view.findViewById(R.id.name);
        name.setTextColor(MainColorUtils.getMainColor(getContext()));
        focus = (TextView) view.findViewById(R.id.focus);
        tv_wenzheng = (TextView) view.findViewById(R.id.tv_wenzheng);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        articleCount = (TextView) view.findViewById(R.id.articleCount);
        media_author_introduction = (TextView) view.findViewById(R.id.media_author_introduction);
        titleAttention = (TextView) view.findViewById(R.id.media_author_attention_title);
        fansCount = (TextView) view.findViewById(R.id.fansCount);
        barLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mTop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        tv_wenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=fansId;
                // A prefix stored under this key wins; if absent or empty the built-in constant is
                // used, and in both cases the account id is appended, e.g. prefix + "123".
                String url = SpManager.getInstance().get("问政主体");
                if (url == null || url.isEmpty()) {
                    url = OnAirConsts.WenZhengUserHomeUrl + id;
                } else {
                    url += id;
                }
                Router.launchWenZhengActivity(getContext(), url);
            }
        });

        //默认状态是关注
        focus.setSelected(true);
        // Both buttons start as followed until the follow-state query or an event replaces the
        // label.
        titleAttention.setSelected(true);
        focus.setText("已关注");
        titleAttention.setText("已关注");
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh flag is raised before the login check, so it is set even when the
                // user is sent to log in.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (IService.getService(IUserData.class).isLogined()) {
                    mLoadingDialog.show();
                    // The current isFocused picks the action: not followed adds, followed cancels;
                    // the result comes back in focusStatus or one of the fail callbacks.
                    if (!isFocused) {
                        detailApi.addFocus();
                    } else {
                        detailApi.cancelFocus();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

        // Same toggle as the header button, for the title bar copy of it, without showing the
        // loading dialog.
        titleAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (IService.getService(IUserData.class).isLogined()) {
                    if (!isFocused) {
                        detailApi.addFocus();
                    } else {
                        detailApi.cancelFocus();
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

        mTitlebar_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });
        // Pager and tabs are only bound to an adapter later, in initPager, after the first detail
        // load succeeds.
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(MainColorUtils.getMainTextColor(getActivity()));
        tabLayout.setTabTextColors(R.color.color_666666,
                MainColorUtils.getMainTextColor(getActivity()));
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBigHead();
            }
        });
    }

    public void setListener(MyRecyclerIsStopScrollOnListener listener) {
        this.listener = listener;
    }

    /**
     * Reports to the pager's listener whether the app bar is fully collapsed; nothing is reported
     * until initPager has created the adapter and it exposes a listener.
     */
    private void setOnOffsetChangedListener() {

        barLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (pageAdapter != null && pageAdapter.getListener() != null) {
                    boolean isScroll = false;
                    // EXPANDED and IDLE both pass false; only COLLAPSED passes true and enables
                    // the title button, while IDLE disables it so it cannot be tapped while
                    // fading.
                    if (state != State.EXPANDED) {
                        if (state == State.COLLAPSED) {
                            //折叠状态
                            titleAttention.setEnabled(true);
                            isScroll = true;
                        } else {
                            //中间状态
                            titleAttention.setEnabled(false);

                        }
                    }
                    pageAdapter.getListener().isScroll(isScroll);
                }

            }
        });
    }

    /**
     * Builds a one-item list from the current avatar URL and opens the preview at index 0; the
     * list and the single ImageInfo are reused between taps, cleared first so only one entry is
     * ever sent.
     */
    private void loadBigHead() {
        if (imageInfo == null) {
            imageInfo = new ArrayList<>();
        } else {
            imageInfo.clear();
        }
        if (UrlUtils.isGif(thumUrl)) {
            info.setThumbnailUrl(thumUrl);
        } else {
            info.setThumbnailUrl(thumUrl);
        }

        info.setBigImageUrl(thumUrl);
        imageInfo.add(info);
        Intent intentpreview = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", imageInfo);
        bundle.putInt("CURRENT_ITEM", 0);
        intentpreview.putExtras(bundle);
        getActivity().startActivity(intentpreview);
        // Zero animation resources turn off the transition into the preview screen.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Instance field initialised at construction, so it exists before loadBigHead runs despite
     * being declared after it.
     */
    ImageInfo info = new ImageInfo();


    /**
     * Switches the screen to another account without the loading dialog; passing false makes the
     * success callback rebuild the pager for the new id.
     */
    @Subscribe
    public void updateFansId(UserEvent event) {
        fansId = event.fansId;
        detailApi.setFansAndMediaId(event.fansId);
        detailApi.queryDetail(false);
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        // Only follow changes made on the video detail page are applied; the count is clamped at
        // zero, so unfollowing at 0 stays 0.
        if (event.page == ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL) {
            isFocused = event.isFocused;
            setFocusBackground(event.isFocused);
            if (event.isFocused) {
                focus.setText("已关注");
                titleAttention.setText("已关注");
                currentFocusCount++;
            } else {
                focus.setText("关注");
                titleAttention.setText("关注");
                if (currentFocusCount > 0) {
                    currentFocusCount--;
                }
            }
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
        }
    }

    /**
     * Followed shows grey text on a light grey fill, not followed shows white text on the main
     * colour; both buttons get the same drawable instance.
     */
    private void setFocusBackground(boolean isFocused) {
        //更新UI
        GradientDrawable gradientDrawable = (GradientDrawable) getActivity().getResources()
                .getDrawable(R.drawable.user_media_focus_bg);
        if (isFocused) {
            focus.setTextColor(Color.parseColor("#999999"));
            titleAttention.setTextColor(Color.parseColor("#999999"));
            gradientDrawable.setColor(Color.parseColor("#EBEDEF"));
        } else {
            gradientDrawable.setColor(MainColorUtils.getMainColor(getActivity()));
            focus.setTextColor(Color.WHITE);
            titleAttention.setTextColor(Color.WHITE);
        }
        focus.setBackgroundDrawable(gradientDrawable);
        titleAttention.setBackgroundDrawable(gradientDrawable);
    }


    /**
     * Every detail query made through this method shows the dialog, which the success or failure
     * callback dismisses.
     */
    private void queryDetail(boolean isHeaderRefresh) {
        mLoadingDialog.show();
        detailApi.queryDetail(isHeaderRefresh);
    }

    /**
     * Told true when the app bar is collapsed and false otherwise.
     */
    public interface MyRecyclerIsStopScrollOnListener {
        void isScroll(boolean isScrollOn);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; the next view creation registers again.
        EventBus.getDefault().unregister(this);
    }

    //分享必备信息
    private void doShare()  {
        // The share and copy link is the user detail H5 base plus the account id.
        shareUrl = CommonApi.getUserDetailsH5Url() + fansId;
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumUrl;
        info.title = name.getText().toString();
        info.description = media_author_introduction.getText().toString();
        info.pathUrl = shareUrl;
        // Share listeners are added on every tap before the share panel opens; the start callback
        // logs which platform was picked, and success also counts one share.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        //复制链接需要
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copies the same URL that is shared and logs it under the COPY channel.
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
            }
        });
        // getContext() must be an Activity for this cast.
        IService.getService(IShare.class).share((Activity) getContext(), info);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * Reuses the page-view fields and adds the channel derived from the chosen platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Adds one share to the counter for this account, typed as content with an empty sid.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = fansId;
        info.name = name.getText().toString();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }


    /**
     * Turns raw offsets into three states and calls onStateChanged only when the state differs
     * from the last one seen; it also fades the title follow button near full collapse.
     */
    public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        private State mCurrentState = State.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            System.out.println("===========i: " + i);
            // An offset of 0 means fully expanded; collapsing gives negative offsets, so the
            // magnitude is compared with the total scroll range.
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED);
                }
                mCurrentState = State.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED);
                }
                mCurrentState = State.COLLAPSED;
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE);
                }
                mCurrentState = State.IDLE;
            }
            //透明度0-1，0为完全透明，1为完全不透明
           if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - 100) {
                // Alpha rises from 0 to 1 across the last 100 px: range 500 and offset -450 give a
                // = 0.5, alpha 0.5; -500 gives 1; -400 gives 0.
                double a = (appBarLayout.getTotalScrollRange() - Math.abs(i)) * 1.0f / 100;
                float alpha = (float) (1 - a);
                titleAttention.setAlpha(alpha);
            }

            // Below that band the title button is forced fully transparent, but only while the
            // avatar itself is not transparent.
            if (Math.abs(i) <= appBarLayout.getTotalScrollRange() - 100) {
                if (thumbnail.getAlpha() != 0) {
                    titleAttention.setAlpha(0);
                }
            }
        }

        public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Runs on the main thread because it changes views; it handles this fragment's own follow
     * results as well as posts from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocus(FocusEvent event) {
        this.isFocused = event.isFocus();
        isFocused = event.isFocus();
        setFocusBackground(event.isFocus());
        if (event.isFocus()) {
            focus.setText("已关注");
            titleAttention.setText("已关注");
            currentFocusCount++;
        } else {
            focus.setText("关注");
            titleAttention.setText("关注");
            // Unfollowing never takes the fan count below zero.
            if (currentFocusCount > 0) {
                currentFocusCount--;
            }
        }
        fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
    }
}
