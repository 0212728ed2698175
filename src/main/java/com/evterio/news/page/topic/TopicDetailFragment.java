/*
 * Hosts a topic detail page. It reads a topic id and source type from its arguments. A source type
 * of "special" loads topic info through ZhuanTiTypeApi; any other type loads the first page of
 * documents through TopicDetailsApi. Each load shows a loading dialog, fills the title, and works
 * out a share title, description and image, with fallbacks to values stored in SpManager. It then
 * reports the title through OnDataCallBack and puts a content child fragment into
 * R.id.contentView. doShare later reads those share fields, and share starts, copies and
 * successful shares are logged or counted with topicId and titleStr.
 */
package com.evterio.news.page.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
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
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ColumnModel;
import com.evterio.news.model.ZhuanTiInfoBean;

public class TopicDetailFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreateView reads back.
     */
    public static final String TOPIC_ID = "TOPIC_ID";
    public static final String SOURCE_TYPE = "SOURCE_TYPE";

    private String topicId;
    private String sourceType;

    /**
     * Recomputed in initViews from sourceType, so the true default only holds before the view is
     * created. The value is also passed to every child fragment and to CommonApi.getH5TopicUrl.
     */
    private boolean isTopic = true;
    private StateFrameLayout stateFrameLayout;
    private CommonLoadingDialog commonLoadingDialog;
    private ImageView iv_banner;
    private TextView tv_title;
    /**
     * The share fields keep these starting values, with shareImg at null, until a load succeeds.
     * doShare run before any response therefore uses them.
     */
    private String shareImg;
    private String shareTitle = "天下泉城";
    private String shareDesc = "看泉城，观天下";

    /**
     * Filled from whichever response arrives. titleStr also feeds the statistics records and the
     * share count.
     */
    private String descStr;
    private String imageUrl;
    private String titleStr;
    /**
     * Set by zhuanTiPv so the page view is logged at most once per fragment instance, even if a
     * topic response is handled again.
     */
    private boolean isPvLog = false;
    /**
     * May stay null. Every use checks it first, so no listener means the title is simply not
     * reported.
     */
    public OnDataCallBack onDataCallBack;

    /**
     * Create the fragment through this method: onCreateView reads getArguments() without a null
     * check, so a fragment built without arguments fails there.
     */
    public static TopicDetailFragment newInstance(String topicId, String sourceType){
        Bundle bundle = new Bundle();
        TopicDetailFragment fragment = new TopicDetailFragment();
        bundle.putString(TOPIC_ID,topicId);
        bundle.putString(SOURCE_TYPE,sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);

        // The arguments are read on every view creation, so a recreated view starts a fresh load.
        topicId = getArguments().getString(TOPIC_ID);
        sourceType = getArguments().getString(SOURCE_TYPE);

        initViews(view);
        return view;
    }

    /**
     * Starts exactly one load per view creation. For example, sourceType "special" leads to
     * getZhuanTiType, while null or any other value leads to getDetails, because
     * "special".equals(null) is false.
     */
    private void initViews(View view) {
        stateFrameLayout = view.findViewById(R.id.stateFrameLayout);
        commonLoadingDialog = new CommonLoadingDialog(getContext());

        iv_banner = view.findViewById(R.id.iv_banner);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setTextColor(MainColorUtils.getMainColor(getContext()));
        isTopic = "special".equals(sourceType);
        if (isTopic) {
            getZhuanTiType();
        } else {
            getDetails();
        }
    }

    /**
     * Loads the topic info and picks a content child fragment from the bean's template number.
     */
    private void getZhuanTiType() {
        commonLoadingDialog.show();
        new ZhuanTiTypeApi(topicId).queryTopicInfo(new ZhuanTiTypeApi.TopicContentListener() {
            @Override
            public void getTopicDetails(ZhuanTiInfoBean bean) {
                // The dialog is dismissed before the isAdded check so it does not stay on screen
                // when the fragment has been detached.
                commonLoadingDialog.dismiss();
                // The page may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                // A null bean shows the empty view and adds no child. The share fields keep
                // whatever values they held before.
                if (bean == null) {
                    stateFrameLayout.setVisibility(View.VISIBLE);
                    stateFrameLayout.showEmptyDataView();
                    return;
                }
                stateFrameLayout.setVisibility(View.GONE);
                titleStr = bean.getName();
                imageUrl = bean.getCoverUrl();
                descStr = bean.getSpecialBiography();
                tv_title.setText(titleStr);


                // The share title comes from the bean's share title if non-empty, else the topic
                // name if non-empty, else the stored SHARE_TITLE. For example, a share title of ""
                // with the name "Spring" gives "Spring".
                if (bean.getShareTitle() != null&&bean.getShareTitle().length()>= 1) {
                    shareTitle = bean.getShareTitle();
                }else {
                    String shareTitleConfig = SpManager.getInstance().get("SHARE_TITLE");
                    if (titleStr != null && titleStr.length() > 0) {
                        shareTitle = titleStr;
                    }else {
                        shareTitle = shareTitleConfig;
                    }
                }

                // Same order as the title, using the special biography as the second choice and
                // the stored SHARE_DESC last.
                if (bean.getShareDesc() != null&&bean.getShareDesc().length()>= 1) {
                    shareDesc = bean.getShareDesc();
                }else {
                    String shareDescConfig = SpManager.getInstance().get("SHARE_DESC");
                    if (descStr != null && descStr.length() > 0) {
                        shareDesc = descStr;
                    }else {
                        shareDesc = shareDescConfig;
                    }
                }

                // The cover URL is used unscaled here, and the stored SHARE_URL is read only when
                // both the thumbnail and the cover are empty.
                if (bean.getShareThumbnail() != null&&bean.getShareThumbnail().length()>= 1){
                    shareImg = bean.getShareThumbnail();
                }else {
                    if (imageUrl != null && imageUrl.length() > 0) {
                        shareImg = imageUrl;
                    }else {
                        String shareImgConfig = SpManager.getInstance().get("SHARE_URL");
                        shareImg = shareImgConfig;
                    }
                }

                if(onDataCallBack != null && titleStr != null){
                    onDataCallBack.onTitleCall(titleStr);
                }
                if(!isPvLog) {
                    zhuanTiPv();
                }
                // Template values 1 to 4 each add their own child. Any other value leaves
                // contentView without a child, although the title and share fields are already
                // set.
                if(bean.getTemplate() == 1) {


                    if(onDataCallBack != null){
                        onDataCallBack.onTitleCall(titleStr);
                    }

                    //列表
                    RippleApi.getInstance().setTabPosition(0);
                    TopicNewListFragment columnListFragment =  TopicNewListFragment.newInstance(topicId,isTopic,imageUrl,0);
                    // commitAllowingStateLoss lets the commit go through even if the response
                    // arrives after state was saved. replace drops the child restored with a
                    // recreated view, so a repeated load shows one content fragment.
                    getChildFragmentManager().beginTransaction().replace(R.id.contentView,columnListFragment).commitAllowingStateLoss();
                } else if(bean.getTemplate() == 2) {
                    TopicSecondFragment topicSecondFragment =  TopicSecondFragment.newInstance(topicId,isTopic,0);
                    RippleApi.getInstance().setTabPosition(0);
                    getChildFragmentManager().beginTransaction().replace(R.id.contentView,topicSecondFragment).commitAllowingStateLoss();
                    // commitAllowingStateLoss only schedules the transaction, so setInitData runs
                    // before the child's view exists. The child must therefore keep the data until
                    // its views are built.
                    topicSecondFragment.setInitData(bean);

                } else if(bean.getTemplate() == 3) {

                    TopicThreeFragment topicThreeFragment =  TopicThreeFragment.newInstance(topicId,isTopic,0);
                    RippleApi.getInstance().setTabPosition(0);
                    getChildFragmentManager().beginTransaction().replace(R.id.contentView,topicThreeFragment).commitAllowingStateLoss();
                    topicThreeFragment.setInitData(bean);
                } else if(bean.getTemplate() == 4) {
                    TopicFourFragment topicFourFragment =  TopicFourFragment.newInstance(topicId,isTopic,0);
                    RippleApi.getInstance().setTabPosition(0);
                    getChildFragmentManager().beginTransaction().replace(R.id.contentView,topicFourFragment).commitAllowingStateLoss();
                    topicFourFragment.setInitData(bean);

                }
            }

        });
    }

    /**
     * Only reached when isTopic is false, so TopicDetailsApi takes its column branch and requests
     * page 1.
     */
    private void getDetails() {
        commonLoadingDialog.show();
        new TopicDetailsApi(topicId).queryTopicContent(isTopic,1,new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(ColumnModel columnModel,boolean isLast) {
                commonLoadingDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                // A null model, which is what a failed request delivers, skips the field updates.
                // The list fragment below is still added.
                if(columnModel != null && columnModel.getData() != null){
                    imageUrl = columnModel.getData().getThumbnail();
                    titleStr = columnModel.getData().getName();
                    descStr = columnModel.getData().getDesc();
                    tv_title.setText(titleStr);
                    if(onDataCallBack != null){
                        onDataCallBack.onTitleCall(titleStr);
                    }

                    // The title is used when non-empty; otherwise the stored SHARE_TITLE replaces
                    // the default.
                    if (titleStr != null&&titleStr.length()>= 1) {
                        shareTitle = titleStr;
                    }else {
                        String shareTitleConfig = SpManager.getInstance().get("SHARE_TITLE");
                        if (titleStr != null && titleStr.length() > 0) {
                            shareTitle = titleStr;
                        }else {
                            shareTitle = shareTitleConfig;
                        }
                    }

                    // The description is used when non-empty; otherwise the stored SHARE_DESC
                    // replaces the default.
                    if (descStr != null&&descStr.length()>= 1) {
                        shareDesc = descStr;
                    }else {
                        String shareDescConfig = SpManager.getInstance().get("SHARE_DESC");
                        if (descStr != null && descStr.length() > 0) {
                            shareDesc = descStr;
                        }else {
                            shareDesc = shareDescConfig;
                        }
                    }

                    // Unlike the topic path, the thumbnail is passed through
                    // ImageSizeUtils.loadedImageSize with factor 0.3 before it is used for
                    // sharing.
                    if (imageUrl != null && imageUrl.length() > 0) {
                        shareImg = ImageSizeUtils.loadedImageSize(imageUrl, 0.3);
                    }else {
                        String shareImgConfig = SpManager.getInstance().get("SHARE_URL");
                        shareImg = shareImgConfig;
                    }
                }

                // The list fragment receives imageUrl, which may be null here or left over from an
                // earlier load.
                RippleApi.getInstance().setTabPosition(0);
                TopicNewListFragment columnListFragment =  TopicNewListFragment.newInstance(topicId,isTopic,imageUrl,0);
                getChildFragmentManager().beginTransaction().replace(R.id.contentView,columnListFragment).commitAllowingStateLoss();

            }
        });
    }

    /**
     * Sizes the banner to the screen width at a 16:9 ratio using integer math. For example, a
     * width of 1080 gives a height of 1080 * 9 / 16 = 607.
     */
    private void setBgHeight() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_banner.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        layoutParams.height = layoutParams.width * 9 / 16;
        iv_banner.setLayoutParams(layoutParams);
        ImageBinder.bind(iv_banner, imageUrl,R.drawable.default_img);
    }

    /**
     * Builds the share payload from the current share fields and a link made of the H5 topic URL
     * plus topicId. The listeners are registered before share() opens the panel, and
     * setOnlyOneLine is called after it.
     */
    public void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.shareTopic = true;
        shareInfo.imgUrl = shareImg;
        shareInfo.title = shareTitle;
        shareInfo.description = shareDesc;
        shareInfo.pathUrl = CommonApi.getH5TopicUrl(isTopic) + topicId;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // The share is logged as soon as a platform is chosen, before the outcome is
                // known.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareParam) {
                // Only a successful share raises the share count.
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

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                //复制
                String h5Url = CommonApi.getH5TopicUrl(isTopic) + topicId;
                CopyUtils.copy(getActivity(), h5Url);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).share(getActivity(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * Adds one share to the topic's counter, with no completion callback.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = topicId;
        supportInfo.name = titleStr;
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Builds the common statistics record used by both the share log and the page-view log.
     * titleStr fills both title and userName, so either may be null before a load succeeds.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo logModel = new StatisticsInfo();
        logModel.docId = topicId;
        logModel.source = "dazzle";
        logModel.userId = IService.getService(IUserData.class).getUserId();
        logModel.docCompanyId = OnAirConsts.COMPANY_ID;
        logModel.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_SPECIAL);
        logModel.title = titleStr;
        logModel.type = "special";

        logModel.pageId = "specialList";
        logModel.docUserId = "";
        logModel.userName = titleStr;

        return logModel;
    }

    /**
     * Copies the base record and adds the channel mapped from the chosen platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo logModel = getInfo();
        logModel.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(logModel);
    }

    /**
     * The flag is set before the request is sent and the callback ignores the result, so a failed
     * page view is not retried.
     */
    private void zhuanTiPv() {
        isPvLog = true;
        StatisticsInfo logModel = getInfo();
        IService.getService(ILog.class).addActionLogByPv(logModel, new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean isSuccess) {

            }
        });
    }

    /**
     * Lets the host receive the topic title once it is known.
     */
    public interface OnDataCallBack{
        void onTitleCall(String title);
    }

    /**
     * Must be set before a response arrives for the title to be delivered.
     */
    public void setOnDataCallBack(OnDataCallBack onDataCallBack) {
        this.onDataCallBack = onDataCallBack;
    }
}
