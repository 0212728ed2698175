/*
 * Feeds a RecyclerView of MediaNumPublishInfo items and picks the row view by each item's article
 * type: 2 builds a PicsCollectionView, 3 a ShortVideoView, and anything else a
 * LeftTextRightPicView. The list lives here, but callers fill it through getDatas and setDatas and
 * must call notifyDataSetChanged themselves. The private share helpers take a DynamicInfo instead.
 * share builds a share link and registers share, copy and report callbacks on the IShare service,
 * and those callbacks log through shareUploadLog and getInfo.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.medianumber.model.MediaNumPublishInfo;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberDetailAdapter extends RecyclerView.Adapter {

    /**
     * Context the report callback uses to open the login screen or the report dialog.
     */
    private Context context;
    /**
     * Null until the first getDatas or setDatas call; getItemCount and getItemViewType treat null
     * as empty.
     */
    private List<MediaNumPublishInfo> datas;

    public MediaNumberDetailAdapter(Context context) {

        this.context = context;
    }


    public List<MediaNumPublishInfo> getDatas() {
        // Creating the list lazily lets callers read or clear it before any data has arrived.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(List<MediaNumPublishInfo> datas) {
        // The first list passed in is kept by reference, so later appends also change the caller's
        // list. Each later call appends, e.g. 10 held plus 10 passed gives 20, and duplicates are
        // not filtered.
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = null;
        // viewType is the article type from getItemViewType, so these cases must match those
        // values.
        switch (viewType) {
            case 2:
                view = new PicsCollectionView(parent.getContext());
                break;
            case 3:
                view = new ShortVideoView(parent.getContext());
                break;
            default:
                view = new LeftTextRightPicView(parent.getContext());
                break;
        }
        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        MediaNumPublishInfo info = datas.get(position);
        // Binding tests the concrete view class, so a recycled view gets any item with the same
        // article type; ShortVideoView also receives the adapter position.
        if (view instanceof LeftTextRightPicView) {
            LeftTextRightPicView pView = (LeftTextRightPicView) view;
             pView.setData(datas.get(position));
        } else if (view instanceof ShortVideoView) {
            ((ShortVideoView) view).setData(info,position);
        } else if (view instanceof PicsCollectionView) {
            ((PicsCollectionView) view).setPicsColl(datas.get(position));
        }
    }

    private StatisticsInfo getInfo(DynamicInfo info) {
        // Builds the action-log record for a DynamicInfo, with pageId and type fixed to
        // officialHomePage and mthContent and the user id read from the IUserData service.
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = info.getDocid();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = info.getCompanyid();
        statisticsInfo.title = info.getTitle();
        statisticsInfo.docType = StatisticsInfo.getDocType(info.getArticleType());

        statisticsInfo.pageId = "officialHomePage";
        statisticsInfo.source = info.getContentType();
        statisticsInfo.type = "mthContent";
        statisticsInfo.docUserId = info.getUserid();
        statisticsInfo.userName = info.getAuthor();
        return statisticsInfo;
    }

    private void shareUploadLog(DynamicInfo info, @NonNull IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo(info);
        // The share channel is derived from the chosen platform before the record goes to the ILog
        // service.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives -1, which onCreateViewHolder sends to its default LeftTextRightPicView
        // branch.
        if (datas != null) {
            MediaNumPublishInfo bean = datas.get(position);
            return bean.getArticleType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Plain holder; all binding goes through the item view's own setter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private void share(View view, DynamicInfo item) {
        if (item == null) {
            return;
        }
        // The link is the dynamic detail H5 base URL with the docid appended directly, followed by
        // fixed query parameters and the current comment type as isCache.
        final String shareUrl = CommonApi.getDynamicDetailH5Url() + item.getDocid() + "&downloadTips=true&isCache="
                + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        List<DynamicInfo.Image> images = item.getImages();
        String imgUrl = "";
        // Only the first image becomes the share thumbnail; with no images an empty URL is sent.
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = item.getSrcontent();
        // The user's name is used when a user object exists, otherwise the author string.
        shareInfo.description = item.getUser() == null ? item.getAuthor() : item.getUser().getName();
        shareInfo.pathUrl = shareUrl;
        shareInfo.shareAction = true;
        // The start of a share is logged with its platform; the result callbacks only show toasts.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(item, platform);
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
                // Copying the link counts as a share action and is logged with the COPY platform.
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(item, IShare.Platform.COPY);
            }

        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {

            @Override
            public void report() {
                // Reporting needs a logged-in user; otherwise the login screen opens and no dialog
                // is shown.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                    return;
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(item.getCompanyid(), item.getDocid(), ReportInfo.REPORT_ACTIONS, item.getCircleId());
                    reportDialog.show();
                }
            }
        });
        // The view's context must be an Activity or this cast throws ClassCastException;
        // setOnlyOneLine is applied after the share call.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }
}
