/*
 * Renders one followed account as a row and lets the user follow or unfollow it in place. setData
 * binds a MediaNumFocusInfo and sets the button state. A button tap sends a follow or unfollow
 * request depending on isFocus, and each reply or error ends in changeBtn, which updates the
 * button, isFocus and the bound entry together. Tapping the row opens the account's detail screen
 * and records the page tag and row position in FocusStateChageUtil.
 */
package com.evterio.usercenter.focus.subfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.evterio.usercenter.network.Api;

/**
 * 关注列表item布局
 */

public class MediaNumItemView extends LinearLayout {

    private ImageView imageView;
    private ImageView adminImage;
    private TextView mediaNumName;
    private TextView mediaNumDesc;
    private TextView fansCount;
    private TextView focusBtn;
    /**
     * This mirrors the button: true means the account is followed and a tap unfollows. changeBtn
     * keeps it in step with the bound entry.
     */
    private boolean isFocus = true;
    private MediaNumFocusInfo data;
    private TextView tv_myfocus_ctimeStamp;

    public MediaNumItemView(Context context) {
        this(context, null);
    }

    public MediaNumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.uc_myfocus_list_item_layout, this);
        // The adapter builds this view in code, so the row's size is set here to full width and
        // content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // This uses the entry bound by setData. The position saved afterwards is the one
                // the adapter stored on that entry while binding.
                bundle.putString("FANS_ID", data.getUserId());
                Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                FocusStateChageUtil.getInstance().setPage("medianum");
                FocusStateChageUtil.getInstance().setPosition(data.getPosition());
            }
        });
    }

    private void initViews() {
        imageView = findViewById(R.id.imageView);
        adminImage = findViewById(R.id.adminImage);
        mediaNumName = findViewById(R.id.mediaNumName);
        mediaNumDesc = findViewById(R.id.mediaNumDesc);
        fansCount = findViewById(R.id.fansCount);
        focusBtn = findViewById(R.id.focusBtn);
        tv_myfocus_ctimeStamp = findViewById(R.id.tv_myfocus_ctimeStamp);

        focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads isFocus, the last state shown, rather than the entry, so a tap
                // always asks for the opposite of what the button displays.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (!isFocus) {
                    addFocus();
                } else {
                    cancelFocus();
                }
            }
        });
    }

    public void setData(MediaNumFocusInfo data) {
        this.data = data;
        ImageBinder.bindCircleImage(imageView, data.getThumbnail(), R.drawable.tx);
        mediaNumName.setText(data.getName());
        mediaNumDesc.setText(data.getUserDesc());
        fansCount.setText("粉丝量: " + data.getAttentionNum());
        tv_myfocus_ctimeStamp.setText(TimeUtils.longToString(data.getAttentionTime()));
        // The button state comes from the entry's attention flag, so a recycled row shows the flag
        // last written by changeBtn.
        changeBtn(data.isAttention());
        adminImage.setVisibility(GONE);
    }

    /**
     * 关注
     */
    public void addFocus() {
        String url = Api.attention();

        JSONObject param = new JSONObject();
        param.put("fansId", IService.getService(IUserData.class).getUserId());
        param.put("companyId", OnAirConsts.COMPANY_ID);
        param.put("attentionFansId", data.getUserId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getInteger("code") == 0) {
                    changeBtn(true);
                    ToastUtils.show("关注成功");
                } else {
                    // Any other code puts the button back to not followed, the state it had before
                    // the tap.
                    changeBtn(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                changeBtn(false);
            }
        });
    }

    /**
     * 取消关注
     */
    public void cancelFocus() {

        String url = Api.unsubscribe();

        JSONObject param = new JSONObject();
        param.put("fansId", IService.getService(IUserData.class).getUserId());
        param.put("companyId", OnAirConsts.COMPANY_ID);
        param.put("attentionFansId", data.getUserId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null && json.getInteger("code") == 0) {
                    int type = json.getInteger("data");
                    // Only data equal to 1 confirms the unfollow. Any other value, a nonzero code
                    // or a transport error puts the button back to followed.
                    if (type == 1) {
                        changeBtn(false);
                        ToastUtils.show("取消关注");
                    } else {
                        changeBtn(true);
                    }
                } else {
                    changeBtn(true);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                changeBtn(true);
            }
        });
    }

    /**
     * 修改按钮
     */
    private void changeBtn(boolean isFollow) {
        this.isFocus = isFollow;
        // The selected state gives the not-followed look with the text "关注", and the followed look
        // is unselected with "已关注".
        if (!isFollow) {
            focusBtn.setSelected(true);
            focusBtn.setText("关注");
        } else {
            focusBtn.setSelected(false);
            focusBtn.setText("已关注");
        }
        // Writing the state into the bound entry means the next bind of this entry, for example
        // after scrolling, shows the same state.
        data.setAttention(isFollow);

    }
}
