/*
 * Feedback form screen: the user picks one of three category tags, types content and a phone
 * number, may attach up to three gallery images, and submits. Text watchers copy the two fields
 * into content and phone and enable the submit button only while both are non-empty; tag clicks
 * set type. Submitting builds a PublishInfo and hands it to the IPublish service. The result
 * returns later as a sticky FeaceEvent on EventBus, which closes the loading dialog, shows a toast
 * and, on success, logs an action and finishes the activity. onResult is not an override, so
 * picker results reach it only when the host forwards them.
 */
package com.evterio.usercenter.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.event.FeaceEvent;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.news.page.baoliao.createugc.UploadImageAdapter;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.TagInfoModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackFragment extends Fragment implements UploadImageAdapter.AddMoreListener {

    private RecyclerView tagRecyclerView;
    private EditText etContent;
    private RecyclerView ivRecyclerView;
    private EditText etPhone;
    private TextView tvPublish;
    private FeedBackTagAdapter tagAdapter;
    private UploadImageAdapter imageAdapter;
    /**
     * Starts as "advice" to agree with the tag that setTagData marks as selected.
     */
    private  String type = "advice";
    private BottomMenuDialog bottomMenu;
    /**
     * Null until the picker returns; it is also passed back to the picker so earlier picks show as
     * selected.
     */
    private List<LocalMedia> mPhotoList;
    /**
     * Used for both width and height of the picker's Glide thumbnail override.
     */
    private int photoWidth = 200;
    /**
     * Mirrors of the two EditTexts, null until the first edit; showSubmitStatus and startCreate
     * read these rather than the views.
     */
    private String content,phone;
    private CommonLoadingDialog commonDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_feedback, container, false);
        initView(view);
        commonDialog = new CommonLoadingDialog(getContext());
        commonDialog.setMessage("正在提交");
        // Registered here and unregistered in onDestroyView, so the subscription follows
        // the view's lifetime.
        EventBus.getDefault().register(this);
        setTagData();
        setListener();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view){
        tagRecyclerView = view.findViewById(R.id.tag_recyclerView);
        etContent = view.findViewById(R.id.et_feed);
        ivRecyclerView = view.findViewById(R.id.image_recyclerView);
        etPhone = view.findViewById(R.id.et_feed_phone);
        tvPublish = view.findViewById(R.id.tv_submit);
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // With three columns, columns 0 and 1 (position % 3 != 2) get an 18dp right gap, and every
        // item past the first row (position > 2) gets an 18dp top gap. For example, position 4 is
        // column 1 of row 2 and gets both gaps, while position 2 is the last column of row 1 and
        // gets neither.
        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if(parent.getChildAdapterPosition(view)%3 != 2){
                    outRect.right = DPUtils.dp2px(18.0f);
                }
                if(parent.getChildAdapterPosition(view)>2){
                    outRect.top = DPUtils.dp2px(18.0f);
                }
                outRect.left = 0;
                outRect.bottom = 0;
            }
        });
        // A separate GridLayoutManager is needed because one LayoutManager instance cannot be
        // attached to two RecyclerViews.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        ivRecyclerView.setLayoutManager(layoutManager);
        imageAdapter = new UploadImageAdapter(getActivity(),this,"feedback");
        ivRecyclerView.setAdapter(imageAdapter);
    }

    //设置标签文字数据
    private void setTagData(){
        List<TagInfoModel> dataList = new ArrayList<>();
        tagAdapter = new FeedBackTagAdapter(getActivity());
        tagRecyclerView.setAdapter(tagAdapter);
        // Only the first tag starts selected, matching the initial value of type; a tag's type
        // string is what ends up in the submitted feedback tag after a click.
        TagInfoModel model1 = new TagInfoModel("功能建议",true,"advice");
        TagInfoModel model2 = new TagInfoModel("问题反馈",false,"problem");
        TagInfoModel model3 = new TagInfoModel("其他",false,"others");
        dataList.add(model1);
        dataList.add(model2);
        dataList.add(model3);
        tagAdapter.setDataList(dataList);
    }
    //设置监听
    private void setListener(){
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = etContent.getText().toString();
                // The toast fires only when the length is exactly 300, for example on typing the
                // 300th character; this check does not trim or block the text itself.
                if(!TextUtils.isEmpty(content) && content.length() == 300){
                    ToastUtils.show("最多可输入300个字");
                }
                showSubmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etPhone.getText().toString();
                showSubmitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tagAdapter.setClickItem(new FeedBackTagAdapter.ClickItem() {
            @Override
            public void onClickItem(TagInfoModel model) {
                // Every tag is cleared before the clicked one is set, so exactly one stays
                // selected. notifyDataSetChanged then rebinds all items, which removes the old
                // highlight.
                for(int i=0;i<tagAdapter.getDataList().size();i++){
                    tagAdapter.getDataList().get(i).setSelect(false);
                }
                model.setSelect(true);
                type = model.getType();
                tagAdapter.notifyDataSetChanged();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is only sent to the login screen; nothing is
                // submitted, so they must tap again afterwards.
                if(IService.getService(IUserData.class).isLogined()){
                    startCreate();
                }else {
                    Router.launchLoginActivity(view.getContext());
                }

            }
        });
    }

    private void startCreate(){
        // Only presence and length are checked: any value of 11 or more characters passes and 10
        // characters fails. The format of the characters is not checked.
        if(!(!TextUtils.isEmpty(phone) && phone.length()>=11)){
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Disabled to block repeat taps while publishing; in this method it is turned back on only
        // in the no-network branch.
        tvPublish.setEnabled(false);
        List<String> photoPaths = new ArrayList();
        PublishInfo publishInfo = new PublishInfo();
        publishInfo.setImgPath(IService.getService(IUserData.class).getUserHead());
        publishInfo.setTitle(IService.getService(IUserData.class).getNickName());
        publishInfo.setContent(content);
        publishInfo.setPhone(phone);
        publishInfo.setFeedbackTag(type);
        publishInfo.setPublishType(4);
        // When images were picked, the type becomes IMAGES, every path is collected in order, and
        // the first path and the count go into imgUrl and imgSize. For example, three picks give
        // three paths and imgSize 3. With no picks, source is set to an empty list rather than
        // null.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (LocalMedia item : mPhotoList) {
                String path = item.getPath();
                publishInfo.setType(PublishInfo.PublishType.IMAGES);
                photoPaths.add(path);
            }
            publishInfo.setImgUrl(mPhotoList.get(0).getPath());
            publishInfo.setImgSize(mPhotoList.size());
        }
        publishInfo.setSource(photoPaths);
        // The loading dialog shown here is dismissed in onEventMainThread when the publish result
        // arrives.
        if (NetUtils.isNetworkAvailable()) {
            commonDialog.show();
            IService.getService(IPublish.class).startPublish(publishInfo);
        } else {
            tvPublish.setEnabled(true);
            ToastUtils.show("请您检查网络是否连接");
        }
    }

    /**
     * Records a fixed action-log entry for a feedback submission; it is called only after a
     * successful result event.
     */
    private void addActionLogByPublicDoc() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = "feedBack";
        info.source = "dazzle";
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.bussinessType = "feedBack";
        info.docType = OnAirConsts.APP_CODE;
        info.pageId = "feedBack";
        info.name = "提交意见反馈";
        IService.getService(ILog.class).addActionLogByPublicDoc(info);
    }

    //控制提交按钮的状态
    private void showSubmitStatus(){
        // Both fields must be non-empty for the button to be enabled; the phone length rule is
        // applied later in startCreate.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(content)){
            tvPublish.setEnabled(false);
        }else {
            tvPublish.setEnabled(true);
        }
    }

    //显示权限申请提示弹框
    @Override
    public void onAddButtonClick() {
        // Shows a rationale dialog first. "Agree" opens a bottom menu with a single image entry,
        // and "refuse" just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("权限申请");
        builder.setMessage("为了选择反馈素材，需要获取您的相册、相机、存储权限。");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bottomMenu = new BottomMenuDialog.Builder(getActivity())
                        .setTitle("添加素材")
                        .addMenu("图片", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // bottomMenu is read inside its own listener; this works because
                                // the field is assigned from create() before show() lets the menu
                                // be tapped.
                                bottomMenu.dismiss();
                                // Up to 3 images with request code 1, which is the branch onResult
                                // handles for photos.
                                PictureSelector.create(getActivity())
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(3)
                                        .glideOverride(photoWidth, photoWidth)
                                        .selectionMedia(mPhotoList)
                                        .forResult( 1);
                            }
                        })
                        .create();
                bottomMenu.show();
            }
        });
        builder.setNeutralButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 replaces the whole list with the picker's result rather than appending to
        // it.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = null;
            if (requestCode == 1) {
                selectList = PictureSelector.obtainMultipleResult(data);
                mPhotoList = selectList;
                imageAdapter.setData(mPhotoList);
                imageAdapter.notifyDataSetChanged();
                Log.e("TAG", "onActivityResult:" + mPhotoList.size());

            } else if (requestCode == 2) {
                // In the code 2 branch, the last selected item's path is kept as the video.
                selectList = PictureSelector.obtainMultipleResult(data);
                String video = "";
                mPhotoList = selectList;
                if (selectList != null && selectList.size() > 0) {
                    for (LocalMedia item : selectList) {
                        String path = item.getPath();
                        video = path;
                    }
                }
                // A path that does not end in "mp4" shows its extension in a toast and the list is
                // cleared; for example "clip.mov" gives the suffix "mov". The adapter is not
                // updated in that branch.
                if (!TextUtils.isEmpty(video) && !video.endsWith("mp4")) {
                    int position = video.lastIndexOf(".");
                    String suffix = video.substring(position + 1, video.length());
                    ToastUtils.show("暂不支持." + suffix + "格式视频");
                    if (mPhotoList != null) {
                        mPhotoList.clear();
                    }

                } else {
                    imageAdapter.setData(mPhotoList);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, a result posted while no subscriber is registered is
     * still delivered on the next register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FeaceEvent event) {
        // Removing the sticky event at once stops it from being delivered again when the fragment
        // next registers.
        EventBus.getDefault().removeStickyEvent(event);
        commonDialog.dismiss();
        // On an ok event, a "code" of 0 shows the success toast; otherwise the server's "message"
        // is shown if there is one. In both cases the action is logged and the activity finishes.
        // A non-ok event only shows the failure toast and leaves the screen open.
        if (event != null && event.isOk()) {

            if (event.getDataJson() != null) {
                JSONObject json = JSON.parseObject(event.getDataJson());
                if (json != null && json.getInteger("code") == 0) {
                    ToastUtils.show("提交成功");
                } else {
                    if (json != null && json.getString("message") != null) {
                        ToastUtils.show(json.getString("message"));
                    }

                }
            }
            addActionLogByPublicDoc();
            getActivity().finish();
        } else {
            ToastUtils.show("提交失败");
        }

    }
}
