/*
 * Bottom-anchored dialog for posting a text-only comment or reply. Arguments are copied into
 * fields when the view is created. send checks login, shows the loading dialog and disables the
 * trigger view. addComment builds the JSON body and posts it to the URL from CommonApi.addComment.
 * A successful response resets to top-level mode and notifies the listener and the statistics log.
 * Codes 1001 and 1003 refresh the token through getAuthToken and resend the same body, a number of
 * times limited by count.
 */
package com.evterio.add_comment;

import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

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
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.HeaderUtils;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;

import org.json.JSONException;

import java.util.Map;

/**
 * 纯文字评论框（短视频详情用）：与 CommentDialog 相同的发布流程，没有图片。
 * sourceType 可以是字符串或整数（短视频传 6）。
 */
public class NoPicCommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Response codes that trigger a token refresh and a resend.
     */
    public static final int RESPONSE_CODE_1001 = 1001;
    public static final int RESPONSE_CODE_1003 = 1003;
    private EditText mCommentContent;
    private TextView mCancel, mCommentSend;
    private NoPicCommentDialog.CommentResultListener listener;
    /**
     * Counts token refreshes. It starts at 1, goes up by one per refresh, and resets to 0 on
     * success or when the limit stops retrying.
     */
    private int count = 1;

    /**
     * Arguments go through setArguments, so they survive recreation and are read again in
     * onCreateView.
     */
    public static NoPicCommentDialog newInstance(Bundle args) {
        NoPicCommentDialog fragment = new NoPicCommentDialog();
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
     * Sent only for replies, and only when non-empty.
     */
    private String scid;

    private String title;
    private String commentLink;
    private String companyId;
    private String productId;
    private String sourceType;

    private String docCompanyId;
    private String docUserId;
    private String source;
    private String pageId;
    private String docType;
    private String type;
    private String userName;

    /**
     * Created in onCreate and made non-cancelable, so the user cannot dismiss it while a post is
     * in flight.
     */
    private CommonLoadingDialog commonLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_edit_nopic_layout, container, false);
        // Fields must be filled before initViews and before the delayed hint in onStart reads
        // beCommentedName.
        handleParams();
        initViews(view);
        return view;
    }

    private void handleParams() {
        if (getArguments() != null) {
            sid = getArguments().getString("sid");
            stype = getArguments().getString("stype");
            secondComment = getArguments().getBoolean("secondComment");

            // 回复对象只在二级评论时读取
            if (secondComment) {
                commentId = getArguments().getString("commentId");
                beCommentedId = getArguments().getString("beCommentedId");
                beCommentedName = getArguments().getString("beCommentedName");
                scid = getArguments().getString("scid");
            }

            title = getArguments().getString("title");
            commentLink = getArguments().getString("commentLink");
            companyId = getArguments().getString("companyId");
            productId = getArguments().getString("productId");
            // Read untyped so that both a String and an Integer work. For example, Integer 6
            // becomes "6", and a missing value stays null.
            Object st = getArguments().get("sourceType");
            sourceType = st == null ? null : String.valueOf(st);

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
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);

        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, content height, pinned to the bottom, with a transparent window so only
            // the layout's own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The 100 ms delay lets the window attach before the hint is set and the soft keyboard is
        // requested.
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
        mCancel = (TextView) view.findViewById(R.id.cancelComment);
        mCommentSend = (TextView) view.findViewById(R.id.commentSend);

        mCancel.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);

        mCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send(v);
                }
                // Returns true for every action, so all editor actions are consumed, not only
                // send.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.commentSend) {
            send(view);
        } else if (i == R.id.cancelComment) {
            dismiss();
        }
    }

    /**
     * 未登录时去登录；否则禁用按钮直到请求结束，避免重复提交
     */
    private void send(View v) {
        if (IService.getService(IUserData.class).isLogined()) {
            commonLoadingDialog.show();
            // The trigger view stays disabled until a response or an early return re-enables it.
            v.setEnabled(false);
            addComment(v);
        } else {
            Router.launchLoginActivity(v.getContext());
        }
    }

    private void addComment(final View v) {
        final String content = mCommentContent.getText().toString().trim();

        // Empty or whitespace-only text undoes the loading dialog and the disabled state that send
        // set.
        if (TextUtils.isEmpty(content)) {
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
        // For a top-level comment the parent is the article sid, there is no replied-to user, and
        // ptype is stype. For a reply the parent is commentId and ptype is "comment".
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

        // The commenter's id, name and avatar are taken from the user data service at send time.
        json.put("doCommentId", IService.getService(IUserData.class).getUserId());
        json.put("doCommentName", IService.getService(IUserData.class).getNickName());
        json.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());

        // title and commentLink travel nested under "others".
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", commentLink);

        json.put("others", others);
        json.put("sourceType", sourceType);

        String addUrl = CommonApi.addComment(companyId, productId);

        addCommentToNet(v, addUrl, json.toString());
    }

    private void addCommentToNet(final View v,
                                 final String addUrl,
                                 final String jsonString) {

        Log.d("qqqq", "发布评论==url==" + addUrl);

        DefaultHttpManager.getInstance().postJsonStringForData(2, addUrl, jsonString, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // Restored before parsing, so every response branch leaves the button usable.
                // Resends after a token refresh do not show the loading dialog again.
                v.setEnabled(true);
                commonLoadingDialog.dismiss();

                // A null parse result falls through to the generic failure toast.
                JSONObject dataJson = JSON.parseObject(result);
                if (dataJson != null) {
                    int code = dataJson.getInteger("code");
                    String message = dataJson.getString("message");
                    if (code == 0) {
                        count = 0;
                        // Defaults to "no" when data lacks publishStatus, so the user is told the
                        // comment is under review.
                        String publishStatus = "no";
                        JSONObject jData = dataJson.getJSONObject("data");
                        if (jData.containsKey("publishStatus")) {
                            publishStatus = jData.getString("publishStatus");
                        }
                        if ("yes".equals(publishStatus)) {
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }

                        if (listener != null) {
                            listener.onSuccess();
                        }

                        //评论的埋点
                        commentUploadLog();

                        // 回复成功一次后回到一级评论
                        secondComment = false;

                        // The dialog stays open: the keyboard is hidden, the text is cleared and
                        // the default hint returns for another comment.
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);

                    } else if (code == RESPONSE_CODE_1001 || code == RESPONSE_CODE_1003) {
                        // token 失效：换新 token 后原样重发
                        getAuthToken(v, addUrl, jsonString);
                    } else if (code == 10103) {
                        // This code gets a fixed message; any other code shows the server's
                        // message.
                        Toast.makeText(getActivity(), "您输入的内容涉及敏感词", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                v.setEnabled(true);
                commonLoadingDialog.dismiss();
                // Network failures do not retry. The button and the loading dialog are restored
                // above.
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        });
    }

    // 刷新 token 后重发评论，最多几次
    private void getAuthToken(final View v, final String addUrl, final String jsonString) {
        // Starting from 1, the counter goes 1→2→3→4, so at most three refreshes happen before it
        // stops and resets. After a reset to 0, up to four refreshes happen.
        if (count == 4) {
            count = 0;
            return;
        }

        count++;

        String TOKENURL = Api.getAuthToken();
        Map<String, String> signHeaders = HeaderUtils.buildSignHeader();
        DefaultHttpManager.getInstance().getJsonStringForDataByHeader(signHeaders, TOKENURL, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                try {
                    org.json.JSONObject result = new org.json.JSONObject(s);
                    // A non-zero code or a JSON error ends the retry silently, with no toast.
                    if (result.getInt("code") == 0) {
                        org.json.JSONObject data = result.getJSONObject("data");
                        String token = data.getString("token");
                        // The new token is stored under "TOKEN", and the body is resent unchanged.
                        SpManager.getInstance().setCommit("TOKEN", token);

                        addCommentToNet(v, addUrl, jsonString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // A failed token request is only logged. The user sees no message.
                Log.d("qqqqq", "getAuthToken==data==错误===" + JSON.toJSONString(exception));
            }
        });
    }

    /**
     * Called only after a response with code 0.
     */
    public interface CommentResultListener {
        void onSuccess();
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * Combines the document fields from the arguments with the current user id for the comment
     * statistics entry.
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
        IService.getService(ILog.class).addActionLogByComment(getInfo());
    }
}
