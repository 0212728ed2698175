/*
 * Shows a bottom dialog where a logged-in user writes a comment, optionally attaches one gallery
 * image, and posts it. handleParams reads the arguments given to newInstance, and they decide
 * whether the post is a top-level comment or a reply, and which URL and fields are sent. On send,
 * an attached image goes through the upload service first, and its success callback passes the
 * reported list to addComment. addComment builds the JSON body and addCommentToNet posts it. Codes
 * 1001 and 1003 lead to getAuthToken, which refreshes the token and resends the same body, with
 * the shared count field limiting how often this repeats.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.shortvideo.Api;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Server codes that make addCommentToNet fetch a new token and then resend the unchanged body.
     */
    public static final int RESPONSE_CODE_1001 = 1001;
    public static final int RESPONSE_CODE_1003 = 1003;
    private EditText mCommentContent;
    private FrameLayout mPicLayout;
    private ImageView mCommentPics, mPicDelete, mPicsSelect;
    private TextView mCancel, mCommentSend;
    /**
     * Local paths of the picked image, holding at most one entry, because selection is single-mode
     * and onActivityResult clears the list before adding. A non-empty list sends the post through
     * uploadPic first.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    /**
     * Set through setListener and may be null, so each use checks it first.
     */
    private CommentDialog.CommentResultListener listener;
    /**
     * Token-refresh attempts in the current retry chain, checked in getAuthToken. Starting at 1,
     * the first chain allows three refreshes: 1→2, 2→3, 3→4, and the next 1001 sees 4, resets to 0
     * and stops. Later chains start from 0 and allow four.
     */
    private int count = 1;

    /**
     * The bundle is stored with setArguments, so it outlives fragment recreation, and handleParams
     * reads it back during onCreateView.
     */
    public static CommentDialog newInstance(Bundle args) {
        CommentDialog fragment = new CommentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private String sid;//评论文章的ID
    private String stype;//评论文章的类型

    private boolean secondComment;// 是否是二级评论判断
    private String commentId;// 一级评论ID
    private String beCommentedId;// 被回复者ID
    private String beCommentedName;// 被回复昵称

    /**
     * Read only for replies, and sent only when it is non-empty.
     */
    private String scid;

    private String title;
    private String circleId;
    private String commentLink;
    private String src;
    private String companyId;
    private String productId;
    private String sourceType;

    private boolean oldInterface; //是否是老接口

    /**
     * Read only when oldInterface is set; otherwise it stays null and is never put in the body.
     */
    private String isCache;// 是否是缓存

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_edit_bottom_layout, container, false);
        // Arguments are parsed before the views are bound, and onStart later relies on
        // secondComment and beCommentedName already being set.
        handleParams();
        initViews(view);
        return view;
    }

    private void handleParams() {

        // Without arguments every field keeps its default of null or false, so a send builds a
        // top-level comment with null ids.
        if (getArguments() != null) {

            sid = getArguments().getString("sid");
            stype = getArguments().getString("stype");
            secondComment = getArguments().getBoolean("secondComment");

            oldInterface = getArguments().getBoolean("oldInterface");

            // Reply fields are read only for replies; for top-level posts addComment sends empty
            // reply fields and uses sid as pid.
            if (secondComment) {
                commentId = getArguments().getString("commentId");
                beCommentedId = getArguments().getString("beCommentedId");
                beCommentedName = getArguments().getString("beCommentedName");
                scid = getArguments().getString("scid");
                Log.d("qqqq", "传过来的信息：scid==" + scid);
                Log.d("qqqq", "传过来的信息：commentId==" + commentId);
                Log.d("qqqq", "传过来的信息：beCommentedId==" + beCommentedId);
                Log.d("qqqq", "传过来的信息：beCommentedName==" + beCommentedName);
            }

            if (oldInterface) {
                isCache = getArguments().getString("isCache");
            }

            title = getArguments().getString("title");
            circleId = getArguments().getString("circleId");
            commentLink = getArguments().getString("commentLink");
            src = getArguments().getString("src");
            companyId = getArguments().getString("companyId");
            productId = getArguments().getString("productId");
            sourceType = getArguments().getString("sourceType");

            // These values are used only by getInfo to fill the statistics record.
            docCompanyId = getArguments().getString("docCompanyId");
            docUserId = getArguments().getString("docUserId");
            source = getArguments().getString("source");
            pageId = getArguments().getString("pageId");
            docType = getArguments().getString("docType");
            type = getArguments().getString("type");
            userName = getArguments().getString("userName");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);

        // One non-cancelable loading dialog is reused for every send, so the user cannot dismiss
        // it while a request is running.
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, content height, anchored to the bottom with a transparent background.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs after onStart returns instead of inline, and sets the reply hint together with
        // opening the keyboard.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {

                if (secondComment) {
                    mCommentContent.setHint("回复：" + beCommentedName);
                }

                KeyboardUtils.showSoftKeyboard(mCommentContent);
            }
        }, 100);
    }

    private void initViews(View view) {
        mCommentContent = (EditText) view.findViewById(R.id.editview2);
        mPicLayout = (FrameLayout) view.findViewById(R.id.picLayout);
        mCommentPics = (ImageView) view.findViewById(R.id.commentPics);
        mPicDelete = (ImageView) view.findViewById(R.id.picDelete);
        mPicsSelect = (ImageView) view.findViewById(R.id.picsSelect);
        mCancel = (TextView) view.findViewById(R.id.cancelComment);
        mCommentSend = (TextView) view.findViewById(R.id.commentSend);

        mPicDelete.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mPicsSelect.setOnClickListener(this);

        mCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Mirrors the send-button branch in onClick. Returning true for every action means
                // the editor consumes all IME actions, not only send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (IService.getService(IUserData.class).isLogined()) {
                        commonLoadingDialog.show();
                        // Disabling the trigger view blocks duplicate sends; it is enabled again
                        // when a response, a failure, an upload error or the empty-content check
                        // comes back.
                        v.setEnabled(false);
                        if (pictures != null && pictures.size() > 0) {
                            uploadPic(v);
                        } else {
                            addComment(v, null);
                        }
                    } else {
                        // When logged out, only the login screen opens; the dialog and its typed
                        // text stay as they are.
                        Router.launchLoginActivity(v.getContext());
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Clears the selection and hides the preview, and binding an empty path resets the
        // thumbnail to the default drawable.
        if (i == R.id.picDelete) {
            if (pictures != null) {
                pictures.clear();
            }
            mPicLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(mCommentPics, "", R.drawable.default_img);

        } else if (i == R.id.commentSend) {
            if (IService.getService(IUserData.class).isLogined()) {
                commonLoadingDialog.show();
                view.setEnabled(false);
                if (pictures != null && pictures.size() > 0) {
                    uploadPic(view);
                } else {
                    addComment(view, null);
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (i == R.id.picsSelect) {
            // Single-image gallery picker; the result comes back in onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (i == R.id.cancelComment) {
            dismiss();

        }
    }

    private void uploadPic(final View v) {
        // The listener is registered before upload starts so the callback has a receiver. On
        // success the list the service reports becomes the images field of the body.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable IUpload.SrcType type, @org.jetbrains.annotations.Nullable List<String> list) {
                addComment(v, list);
            }

            @Override
            public void onError(@org.jetbrains.annotations.Nullable IUpload.SrcType type, @org.jetbrains.annotations.Nullable String message) {
                commonLoadingDialog.dismiss();
                v.setEnabled(true);
                ToastUtils.show("上传图片失败");
            }
        });

        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    /**
     * The pictures parameter hides the field: it holds the upload result, or null when no image
     * was attached.
     */
    private void addComment(final View v, List<String> pictures) {
        final String content = mCommentContent.getText().toString().trim();

        // Rejects the post only when the trimmed text is empty and no images were given, so an
        // image-only comment passes. For example, "   " with no picture shows the toast and
        // re-enables the view.
        if (TextUtils.isEmpty(content) && (pictures == null || pictures.size() == 0)) {
            ToastUtils.show("未添加评论内容");
            commonLoadingDialog.dismiss();
            v.setEnabled(true);
            return;
        }

        JSONObject json = new JSONObject();

        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("sid", sid);
        json.put("stype", stype);

        String addStype;
        // Top-level posts use the article id as pid and its stype as ptype; replies use the
        // first-level comment id as pid and the fixed ptype "comment".
        if (!secondComment) { //一级评论
            json.put("pid", sid);
            json.put("beCommentedId", "");
            json.put("beCommentedName", "");

            addStype = stype;
        } else {// 二级评论或者多级评论
            json.put("pid", commentId);
            json.put("beCommentedId", beCommentedId);
            json.put("beCommentedName", beCommentedName);
            if (!TextUtils.isEmpty(scid)) {
                json.put("scid", scid);
            }

            addStype = "comment";
        }

        json.put("ptype", addStype);
        json.put("content", content);

        json.put("doCommentId", IService.getService(IUserData.class).getUserId());
        json.put("doCommentName", IService.getService(IUserData.class).getNickName());
        json.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());

        // Nested object for title, link and the extras that depend on the interface; it is
        // attached to the body further down.
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", commentLink);
        if (pictures != null && pictures.size() > 0) {
            json.put("images", pictures);
        }

        // Old interface: isCache is sent, and src only when it equals "ugc". New interface:
        // circleId is sent when it is non-empty.
        if (oldInterface) {
            json.put("isCache", isCache);
            if ("ugc".equals(src)) {
                others.put("src", src);
            }
        } else {
            if (!TextUtils.isEmpty(circleId)) {
                others.put("circleId", circleId);
            }
        }

        json.put("others", others);
        json.put("sourceType", sourceType);

        // The default URL is built from companyId and productId; a liveRoom source swaps the URL
        // and adds type and identity fields.
        String addUrl = CommonApi.addComment(companyId, productId);

        if ("liveRoom".equals(sourceType)) {
            json.put("type", 1);
            json.put("identity", "fans");
            addUrl = CommonApi.addLiveComment();
        }

        // The body is serialized once here, and every token retry resends this exact string,
        // including its timeStamp.
        addCommentToNet(v, addUrl, json.toString());
    }

    private void addCommentToNet(final View v,
                                 final String addUrl,
                                 final String jsonString) {

        Log.d("qqqq", "发布评论==url==" + addUrl);
        Log.d("qqqq", "发布评论==url==" + jsonString);

        DefaultHttpManager.getInstance().postJsonStringForData(2, addUrl, jsonString, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("qqq", "评论接口==" + result);
                // Enabled and unblocked before parsing, so every branch below, retries included,
                // leaves the trigger active.
                v.setEnabled(true);
                commonLoadingDialog.dismiss();

                // A null parse result falls through to the generic failure toast.
                JSONObject dataJson = JSON.parseObject(result);
                if (dataJson != null) {
                    int code = dataJson.getInteger("code");
                    String message = dataJson.getString("message");
                    if (code == 0) {

                        // Resets the retry counter, so a later chain of 1001 or 1003 responses
                        // gets four refreshes.
                        count = 0;
                        // Defaults to "no", and only "yes" counts as published immediately. For
                        // example, data without publishStatus shows the under-review toast and
                        // reports false to the listener.
                        String publishStatus = "no";
                        JSONObject jData = dataJson.getJSONObject("data");
                        if (jData.containsKey("publishStatus")){
                            publishStatus = jData.getString("publishStatus");
                        }
                        if ("yes".equals(publishStatus)) {
                            Toast.makeText(v.getContext(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(v.getContext(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        boolean publishResult = false;
                        // The null check covers a publishStatus key that is present with a null
                        // value.
                        if (publishStatus != null && "yes".equals(publishStatus) ){
                            publishResult = true;
                        }

                        if (listener != null) {
                            listener.onSuccess(publishResult);
                        }

                        //评论的埋点
                        commentUploadLog();

                        // The dialog is reset for reuse instead of dismissed; later sends from it
                        // post top-level comments under the default hint.
                        secondComment = false;

                        if (getActivity() != null) {
                            KeyboardUtils.hideSoftKeyboard(getActivity());
                        }
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);

                        // Here pictures is the field, since this anonymous class has no parameter
                        // that hides it.
                        if (pictures != null) {
                            pictures.clear();
                        }
                        mPicLayout.setVisibility(View.GONE);

                    } else if (code == RESPONSE_CODE_1001) {
                        // Both codes refresh the token and then resend the same body.
                        getAuthToken(v, addUrl, jsonString);
                    } else if (code == RESPONSE_CODE_1003) {
                        getAuthToken(v, addUrl, jsonString);
                    } else if (code == 10103) {
                        Toast.makeText(v.getContext(), "您输入的内容涉及敏感词", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(v.getContext(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // Transport failure: restores the view and loading state and shows a generic
                // toast, with no retry.
                v.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(v.getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the picker keeps the current picture.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Cleared before adding, so a new pick replaces the previous one.
                    if (this.pictures != null) {
                        this.pictures.clear();
                    }

                    List<LocalMedia> picLis = PictureSelector.obtainMultipleResult(data);
                    String picPath = "";
                    // Only the first picked item is used; an empty path leaves the list empty and
                    // hides the preview.
                    if (picLis != null && picLis.get(0) != null && !TextUtils.isEmpty(picLis.get(0).getPath())) {
                        picPath = picLis.get(0).getPath();
                    }
                    if (!TextUtils.isEmpty(picPath)) {
                        // Reopens the keyboard after returning from the picker.
                        HandlerUtils.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftKeyboard(mCommentContent);
                            }
                        }, 100);
                        mPicLayout.setVisibility(View.VISIBLE);

                        if (this.pictures != null) {
                            this.pictures.add(picPath);
                        }

                        ImageBinder.bindLocalFile(mCommentPics, picPath, R.drawable.default_img);
                    } else {
                        mPicLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    // Refreshes the auth token and retries the comment request, at most a few times
    private void getAuthToken(final View v, final String addUrl, final String jsonString) {

        // The check comes before the increment, so when count reaches 4 the chain ends and the
        // counter resets to 0.
        if (count == 4) {
            count = 0;
            return;
        }

        count++;

        String TOKENURL = Api.getAuthToken();
        // Signed headers are built for each token request, and the token is fetched with no
        // parameters.
        Map<String, String> signHeaders = HeaderUtils.buildSignHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(signHeaders, TOKENURL, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {

                try {
                    org.json.JSONObject result = new org.json.JSONObject(s);
                    // On code 0 the new token is committed under "TOKEN" and the same body is
                    // resent. A non-zero code or a parse error ends the chain quietly, and the
                    // trigger is already enabled.
                    if (result.getInt("code") == 0) {
                        org.json.JSONObject data = result.getJSONObject("data");
                        String token = data.getString("token");
                        SpManager.getInstance().setCommit("TOKEN", token);

                        addCommentToNet(v, addUrl, jsonString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseError(Throwable exception) {
                // Failure is only logged: no toast and no retry.
                Log.d("qqqqq", "getAuthToken==data==错误===" + JSON.toJSONString(exception));
            }
        });

    }

    /**
     * onSuccess receives true only when the server reported publishStatus "yes".
     */
    public interface CommentResultListener {
        void onSuccess(boolean type);
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    private String docCompanyId;
    private String docUserId;
    private String source;
    private String pageId;
    private String docType;
    private String type;
    private String userName;

    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Maps the argument fields into a statistics record, using sid as the document id and the
     * current user id.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = sid;
        info.source = source;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = docType;
        info.type = type;
        info.pageId = pageId;
        info.docUserId = docUserId;
        info.userName = userName;
        return info;
    }

    private void commentUploadLog() {
        // Called only after a successful post, from addCommentToNet.
        IService.getService(ILog.class).addActionLogByComment(getInfo());
    }

}
