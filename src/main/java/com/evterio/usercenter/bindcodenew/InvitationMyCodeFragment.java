/*
 * Shows the user's own invitation code and shares an app link that carries it. initData requests
 * the code from the create-invitation endpoint and writes it into the inviteCode TextView when the
 * response has code 0 and data.code. Tapping share builds the link from the share URL, the user's
 * phone number and the text of that TextView. It then registers result and copy listeners on the
 * IShare service and opens the share sheet. Share starts and copies are logged through ILog with a
 * StatisticsInfo built by getInfo(). The fragment has no presenter.
 */
package com.evterio.usercenter.bindcodenew;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

public class InvitationMyCodeFragment extends BaseFragment {

    private Context mContext;
    private TextView inviteCode;
    private TextView tvShare;
    /**
     * Kept as a field because the copy listener reads it after doShare returns, so it copies the
     * most recently built link.
     */
    private String shareUrl;

    public static InvitationMyCodeFragment newInstance() {
        return new InvitationMyCodeFragment();
    }
    @Override
    protected void initViews(View view) {
        mContext = getContext();
        inviteCode = view.findViewById(R.id.inviteCode);
        tvShare = view.findViewById(R.id.share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });
    }

    /**
     * Builds the link as the base share URL + "&phone=" + phone + "&invitationCode=" + the code
     * text. Because the code comes from the TextView, it is whatever the view shows at tap time,
     * including its layout default if the query has not filled it yet.
     */
    private void doShare(View v) {
        shareUrl = Api.getShareAppUrl();
        String phone = IService.getService(IUserData.class).getPhoneNum();
        shareUrl += "&phone=" + phone;
        shareUrl += "&invitationCode=" + inviteCode.getText().toString();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = "天下泉城";
        shareInfo.pathUrl = shareUrl;
        // start() logs the chosen platform before sharing, and the outcome callbacks only show
        // toasts.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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
                CopyUtils.copy(getContext(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        // The click view's context is cast to Activity, so the share button must sit in an
        // Activity-hosted window.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * Each log uses a new StatisticsInfo from getInfo(), so only the share channel differs between
     * the entries of one fragment.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo statisticsInfo = getInfo();
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }


    /**
     * Every field apart from the channel is fixed or comes from the current user and OnAirConsts.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = OnAirConsts.COMPANY_ID;
        // The doc type is derived from ARTICLE_TYPE_VIDEO through StatisticsInfo, together with fixed
        // labels for this share event.
        statisticsInfo.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_VIDEO);
        statisticsInfo.title = "天下泉城";
        statisticsInfo.type = "content";
        statisticsInfo.pageId = "video";
        statisticsInfo.beAttentionCompanyId = OnAirConsts.COMPANY_ID;
        return statisticsInfo;
    }
    /**
     * No presenter is used; the code query goes straight through DefaultHttpManager.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    @Override
    protected void initData() {
        queryRecommendCode();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_my_code;
    }
    /**
     * Sends the request with no parameters. isError stays true unless the body has code 0 and a
     * data object containing "code"; any other shape, or a transport failure, ends in
     * queryError().
     */
    private void queryRecommendCode() {
        String url = Api.createInvitationCode();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/createInvitationCode success: " + result);
                boolean isError = true;
                JSONObject resultJson = JSON.parseObject(result);
                if (resultJson != null && resultJson.getInteger("code") == 0) {
                    if (resultJson.containsKey("data")) {
                        JSONObject dataObj = resultJson.getJSONObject("data");
                        if (dataObj.containsKey("code")) {
                            String code = dataObj.getString("code");
                            inviteCode.setText(code);
                            isError = false;
                        }
                    }
                }

                if (isError) {
                    queryError();
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "/createInvitationCode error: " + e.getMessage());
                queryError();
            }
        });
    }
    private void queryError() {

    }
    @Override
    public void showToast(String msg) {

    }
}
