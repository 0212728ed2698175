/*
 * Shows a document's images in a swipeable, zoomable pager with a page counter, a caption for each
 * image, a save button and a bottom bar for comments and sharing. onCreateView builds the views,
 * shows a loading dialog and requests the document by id. On a good reply, initTitleData copies
 * the document's fields into this fragment and logs one page view, then setImageList fills the
 * pager and wires the page, tap and drag-out listeners. getInfo later reads those fields for
 * statistics, and doShare reads them when the host activity's right icon is tapped. Single taps
 * switch between the info bar and the download bar.
 */
package com.evterio.news.page.piccollection;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.Image;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.view.FloatViewPager;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ImageSaveUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.news.R;
import com.evterio.news.model.DocDetailsModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.newsdetail.CommonNewsDetailApi;
import com.evterio.news.widget.NewsBottomBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class PicturesCollectionFragment extends Fragment implements View.OnClickListener {

    private ImageView downloadBack,  downloadIco;
    private TextView index,index_all,downloadNumb,downloadNumb_all;
    private LinearLayout mYfBottomLayout;
    private RelativeLayout downloadLayout;
    private View mBackground,view;
    private FloatViewPager mViewPager;
    private ScrollView descLayout;
    private PicturesCollectionPagerAdapter adapter;
    /**
     * mSellectIndex is the 0-based page now shown, kept current by the page-change listener;
     * maxIndex is the image count shown as the counter's total.
     */
    private int maxIndex,mSellectIndex = 0;
    private String docid,shareUrl,titleStr,contentType,thumbnail,cbName,mediaId,mediaName;
    private boolean isFrist = false;
    /**
     * True while the info bar is visible and the download bar hidden; each single tap on an image
     * flips it.
     */
    private boolean isShowInfo = true;
    /**
     * Starts empty and is replaced by the document's image list once it arrives; the save button
     * indexes into it with mSellectIndex.
     */
    private List<Image> mImageList = new ArrayList<>();
    /**
     * Holds the captions in the same order as mImageList, so page position pos maps to
     * descs.get(pos).
     */
    private ArrayList<String> descs;
    private int articleType;
    private boolean isMediaNum;
    private TextView tv_index_info;
    private NewsBottomBar mNewsBottomBar;
    private CommonNewsDetailApi commonNewsDetailApi;
    private DocDetailsInfo docProperty;
    private TextView tvComment;
    private String srcContent;
    private CommonLoadingDialog mLoadingDialog;
    /**
     * Guards pvUploadLog so a page view is reported at most once per fragment instance.
     */
    private boolean isPvLog = false;

    /**
     * Only the document id and company id go into the arguments; the images shown come from the
     * document request made in onCreateView.
     */
    public static PicturesCollectionFragment newInstance(String docId,ArrayList<String> cartoons,ArrayList<String> descs,String companyId) {
        PicturesCollectionFragment fragment = new PicturesCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", docId);
        bundle.putString("companyId",companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment_pictures_collection_layout,container,false);
        // getDocDetails sends this id; it is later overwritten with the id from the reply.
        docid = getArguments().getString("DOC_ID");
        initViews(view);
        addListener();
        // Both the success and error callbacks of getDocDetails dismiss this dialog.
        mLoadingDialog = new CommonLoadingDialog(getContext());
        mLoadingDialog.setMessage("加载中");
        mLoadingDialog.show();
        getDocDetails();
        return view;
    }

    private void getDocDetails() {
        String url = Api.queryDocById();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docid);
        // Sends docId as a request parameter and parses the string reply with fastjson.
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment is already gone.
                mLoadingDialog.dismiss();
                // The page may have been left before the answer came.
                if (!isAdded()) {
                    return;
                }
                DocDetailsModel model = JSON.parseObject(response, DocDetailsModel.class);
                // Only code 0 with non-null data fills the page; any other reply leaves the pager
                // empty and shows no message.
                if (null != model && model.getCode() == 0) {
                    if (model.getData() != null) {
                        docProperty = model.getData();
                        initTitleData();
                    }
                }
            }
            @Override
            public void onResponseError(Throwable error) {
                // A failed request only closes the dialog, and the pager stays empty.
                error.printStackTrace();
                mLoadingDialog.dismiss();
            }
        });
    }

    private void initTitleData() {
        if (docProperty == null) {
            return;
        }
        // Fields are copied before pvUploadLog and the bottom bar setup, because getInfo and
        // doShare read these fields rather than docProperty.
        docid = docProperty.getDocId();
        articleType = Utility.strToInt(docProperty.getArticleType());
        thumbnail = docProperty.getThumbnail();
        mediaName = docProperty.getAuthor();
        titleStr = docProperty.getTitle();
        srcContent = docProperty.getHtmlContent();
        // Source 2 marks a media-account document. For it, the media-number property, when
        // present, replaces the thumbnail and author name and supplies mediaId, which otherwise
        // stays null.
        isMediaNum = docProperty.getSource() == 2;
        if (docProperty.isAllowComment()) {
            tvComment.setText(R.string.comment_hint);
            tvComment.setEnabled(true);
        } else {
            tvComment.setText("评论已关闭");
            tvComment.setEnabled(false);
        }
        if (isMediaNum) {
            // 自媒体
            if (docProperty.getMediaNumberProperty() != null) {
                thumbnail = docProperty.getMediaNumberProperty().getThumbnail();
                mediaName = docProperty.getMediaNumberProperty().getName();
                mediaId = docProperty.getMediaNumberProperty().getUserId();
            }

        }
        if(!isPvLog){
            pvUploadLog();
        }
        Log.d("qqqq","图集=="+ JSON.toJSONString(docProperty.getContentImages()));
        setImageList(docProperty.getContentImages());
        // For docid "42" this is the base from getPicDetailsH5Url followed by
        // "42&isNew=yes&downloadTips=true". The bottom bar, doShare and the copy action all use
        // this same string.
        shareUrl =  CommonApi.getPicDetailsH5Url(isMediaNum)+ docid+"&isNew=yes&downloadTips=true";
        mNewsBottomBar.setShareUrl(shareUrl);
        mNewsBottomBar.setData(docProperty);
        mNewsBottomBar.setIsComment(docProperty.isAllowComment());
        mNewsBottomBar.setDocId(docid,"image");
        mNewsBottomBar.setFragmentManager(getChildFragmentManager());
    }

    /**
     * Builds a fresh statistics record from the fields initTitleData filled, so calling it before
     * the document arrives gives mostly null values.
     */
    private StatisticsInfo getInfo(){
        StatisticsInfo mInfo = new StatisticsInfo();
        mInfo.docId = docid;//稿件ID
        mInfo.source = contentType;
        mInfo.userId =  IService.getService(IUserData.class).getUserId();//用户ID
        mInfo.docCompanyId = OnAirConsts.COMPANY_ID;//机构ID（或部门ID）
        mInfo.docType = StatisticsInfo.getDocType(articleType);
        mInfo.title = titleStr; //标题
        // "mthContent" marks media-account documents and "content" marks all others.
        mInfo.type = isMediaNum?"mthContent":"content";
        mInfo.pageId = "image";//页面ID
        mInfo.docUserId = mediaId;
        mInfo.userName = mediaName;
        mInfo.beAttentionCompanyId = OnAirConsts.COMPANY_ID;//机构ID（或部门ID）
        mInfo.beAttentionFansId = mediaId;
        return mInfo;
    }

    private void pvUploadLog(){
        // The flag is set before the call, so a repeat initTitleData does not log again even while
        // the upload is pending; the result callback is ignored.
        isPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean isSuccess) {

            }
        });
    }

    /**
     * Uses the same record as the page view, plus the channel taken from the platform that started
     * sharing.
     */
    private void shareUploadLog(IShare.Platform platform){
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void setImageList(List<Image> list){
        // A null or empty list returns early, so no adapter is set and the counters keep their
        // layout defaults.
        if(list==null||list.size()<1){
            return;
        }
        mImageList = list;
        isFrist = false;
        // For example, 5 images give maxIndex 5, so both counters start at "1" and "/5".
        maxIndex = list == null? 0 : list.size();
        adapter = new PicturesCollectionPagerAdapter();
        mViewPager.setAdapter(adapter);
        downloadNumb.setText("1");
        downloadNumb_all.setText("/" + maxIndex);
        index.setText("1");
        index_all.setText("/" + maxIndex);
        // The captions are rebuilt here, one per image, which keeps descs the same length as the
        // pager's page count.
        descs = new ArrayList<>();
        for(int i = 0;i<list.size();i++){
            descs.add(list.get(i).getDesc());
        }
        // The first caption is set here because onPageSelected is not called for the first page.
        tv_index_info.setText(TextUtils.isEmpty(descs.get(0)) ? "" : descs.get(0));
        adapter.setImgUrls(list);
        adapter.notifyDataSetChanged();
        adapter.setImgTapListener(new PicturesCollectionPagerAdapter.OnImgTapListener() {
            @Override
            public void onOnceTap(int position) {
                Log.d("qqqqq","点击了"+position);
                // A single tap swaps which bar is visible: info bar hidden and download bar shown,
                // or the reverse.
                if (isShowInfo) {
                    isShowInfo = false;
                    mYfBottomLayout.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    isShowInfo = true;
                    mYfBottomLayout.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
            }

            @Override
            public void onPageSelected(int pos) {
                // For example, page pos 2 of 5 shows "3" and "/5" on both counters, along with the
                // third caption.
                mSellectIndex = pos;
                downloadNumb.setText(String.valueOf(mSellectIndex + 1));
                downloadNumb_all.setText("/" + maxIndex);
                index.setText(String.valueOf(mSellectIndex + 1));
                index_all.setText("/" + maxIndex);
                tv_index_info.setText(TextUtils.isEmpty(descs.get(pos)) ? "" : descs.get(pos));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
            @Override
            public void onPositionChange(int originalPosition, int currentPosition, float offsetRatio) {
                // The overlays fade five times faster than the drag: at offsetRatio 0.1 their
                // alpha is 0.5, and from 0.2 on it is 0. The background is still 0.9 at 0.1 and
                // reaches 0 only at 1.
                float alpha = 1F - Math.min(1F, offsetRatio * 5);
                mYfBottomLayout.setAlpha(alpha);
                downloadLayout.setAlpha(alpha);
                descLayout.setAlpha(alpha);
                mBackground.setAlpha(Math.max(0F, 1F - offsetRatio));
            }

            @Override
            public void onFlingOutFinish() {
                // Dragging the image out far enough closes the whole screen.
                getActivity().finish();
            }
        });
        mViewPager.setDisallowInterruptHandler(new FloatViewPager.DisallowInterruptHandler() {
            @Override
            public boolean disallowInterrupt() {
                // The adapter tags each page with its position as an Integer, so the current page
                // is found by its index. A scale other than 1 means the photo is zoomed, and then
                // this returns true.
                View itemView = mViewPager.findViewWithTag(mSellectIndex);
                PhotoView photoView = itemView.findViewById(R.id.image);
                return photoView.getScale() != 1F;
            }
        });
    }

    private void initViews(View view) {
        mBackground = view.findViewById(R.id.background_view);
        tvComment = view.findViewById(R.id.tv_letme_say);
        downloadBack = view.findViewById(R.id.downloadBack);
        mYfBottomLayout = view.findViewById(R.id.yf_bottom_layout);
        downloadLayout = view.findViewById(R.id.downloadLayout);
        mBackground = view.findViewById(R.id.background_view);
        mViewPager = view.findViewById(R.id.viewPager);
        index = view.findViewById(R.id.index);
        index_all = view.findViewById(R.id.index_all);
        downloadNumb = view.findViewById(R.id.downloadNumb);
        downloadNumb_all = view.findViewById(R.id.downloadNumb_all);
        tv_index_info = view.findViewById(R.id.tv_index_info);
        downloadIco = view.findViewById(R.id.downloadIco);
        descLayout = view.findViewById(R.id.descLayout);
        mNewsBottomBar = view.findViewById(R.id.news_bottom_bar);
        mNewsBottomBar.setFragmentManager(getChildFragmentManager());
    }

    private void addListener() {
        downloadIco.setOnClickListener(this);
        downloadBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both targets are compared by reference against the views bound in initViews.
        if (v == downloadBack) {
            getActivity().finish();
        } else if (v == downloadIco) {
            // Saves the image at the current page index, which the page-change listener keeps in
            // step with the pager.
            ImageSaveUtils.saveImage(mImageList.get(mSellectIndex).getUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the comment count each time the fragment resumes, the first time included.
        mNewsBottomBar.getCommentSizeTaskNew();
    }

    /**
     * 分享
     */
    public void doShare(View view) {
        // Uses the thumbnail, title and share URL from initTitleData, so sharing before the
        // document loads sends null fields.
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbnail;
        info.title = titleStr;
        if (TextUtils.isEmpty(cbName)) {
            info.description = "";
        } else {
            info.description = cbName;
        }
        info.pathUrl = shareUrl;
        // New share and action listeners are added to the share service on every call. share is
        // then called with the view's context cast to Activity, so the view must belong to an
        // Activity.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logged when a platform is chosen, before the outcome is known.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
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
                // The copy action puts shareUrl on the clipboard and logs it as the COPY channel.
                CopyUtils.copy(RippleApi.getInstance().getContext(),shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), info);
    }
}
