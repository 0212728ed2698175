/*
 * Question form with four inputs. The target object comes back as an activity result and sets
 * platid and its label. The letter type arrives through a local broadcast receiver, registered in
 * initOther and removed in onDestroy, which sets letterTypeId. submit checks login and the
 * required fields, then posts with the button disabled until the response.
 */
package com.dralania.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralania.activity.AppfacLetterTypeActivity;
import com.dralania.activity.PoliticsObjectListActivity;
import com.dralania.model.filter.PoliticsAuthorItem;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.ModuleReferenceConfig;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 我要问政：选择问政对象(PoliticsObjectListActivity，结果请求码 12306)与信件类型(AppfacLetterTypeActivity)，
 * 填写标题与内容后提交(POST api/politics/ask，需要登录)。问政栏目在参数 "catalog"。
 */
public class NeedToAskingPoliticsFragment extends BaseFragment {

    /**
     * 问政栏目
     */
    public CatalogItem catalogItem;
    /**
     * 选中的问政对象的名称与 id
     */
    protected TextView mTvAskingPoliticsObjectName;
    /**
     * Set only in onActivityResult. While it is empty, submit stops with the incomplete message.
     */
    protected String platid;
    /**
     * 选中的信件类型
     */
    protected TextView mTvLetterType;
    /**
     * Optional: it is not checked in submit and is sent as "" when no type was chosen.
     */
    protected String letterTypeId;
    protected EditText mEtTitle, mEtContent;
    protected View mSubmit;

    private final BroadcastReceiver letterTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id is stored even if the label view is gone, so a later submit still sends it.
            letterTypeId = intent.getStringExtra(AskingPoliticsChooserCallback.EXTRA_TYPE_ID);
            if (mTvLetterType != null) {
                mTvLetterType.setText(intent.getStringExtra(AskingPoliticsChooserCallback.EXTRA_TYPE_NAME));
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_need_to_asking_politics;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // The catalog may be null. Later code substitutes "" for its id or an empty CatalogItem.
        catalogItem = getFragmentArguments().getParcelable("catalog");
    }

    @Override
    public void initView() {
        mTvAskingPoliticsObjectName = findViewById(R.id.tv_asking_politics_object_name);
        mTvLetterType = findViewById(R.id.tv_letter_type);
        mEtTitle = findViewById(R.id.et_asking_politics_title);
        mEtContent = findViewById(R.id.et_asking_politics_content);
        mSubmit = findViewById(R.id.btn_asking_politics_submit);

        findViewById(R.id.linear_asking_politics_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PoliticsObjectListActivity.class);
                intent.putExtra("catalog", catalogItem);
                // The fragment itself starts the activity, so the result with REQUEST_CODE arrives
                // at this fragment's onActivityResult.
                startActivityForResult(intent, PoliticsObjectListActivity.REQUEST_CODE);
            }
        });
        findViewById(R.id.linear_letter_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty CatalogItem stands in when none was given, so the chooser always gets a
                // catalog extra.
                AppfacLetterTypeActivity.startActivity(requireActivity(),
                        catalogItem != null ? catalogItem : new CatalogItem(), new AskingPoliticsChooserCallback(this));
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The receiver must already be registered while the chooser is open, or the broadcast sent
        // when the user picks a type is missed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(letterTypeReceiver,
                new IntentFilter(AskingPoliticsChooserCallback.ACTION_LETTER_TYPE_CHOSEN));
    }

    /**
     * 提交问政：问政对象、标题、内容都要填写，未登录时先去登录
     */
    protected void submit() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        UserInfo user = UserInfo.getUserInfo(activity);
        // A user who is not logged in is sent to the login screen by class name. The form keeps
        // its input and nothing is validated yet.
        if (!user.isLogin()) {
            Intent intent = new Intent();
            intent.setClassName(activity, ModuleReferenceConfig.LoginActivity);
            startActivity(intent);
            return;
        }
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        // Only the object, title and content are required. Whitespace-only text counts as empty
        // after trim.
        if (TextUtils.isEmpty(platid) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Utility.showToast(activity, R.string.asking_politics_incomplete);
            return;
        }
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catalogItem == null ? "" : catalogItem.getCatid());
        params.put("object_id", platid);
        params.put("type_id", letterTypeId == null ? "" : letterTypeId);
        params.put("title", title);
        params.put("content", content);
        params.put("uid", user.getUserid());
        params.put("token", user.getToken());
        // Disabled until success or fault re-enables it, so repeated taps cannot post twice.
        mSubmit.setEnabled(false);
        DataInvokeUtil.postData("api/politics/ask", params, new BaseDataReciverHandler<BaseMessageReciver>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                mSubmit.setEnabled(true);
                if (getActivity() == null) {
                    return;
                }
                if (data.state) {
                    Utility.showToast(getActivity(), R.string.asking_politics_success);
                    // Only the title and content are cleared. The chosen object and letter type
                    // stay for the next question.
                    mEtTitle.setText("");
                    mEtContent.setText("");
                } else {
                    // Uses the server's error.description when present, otherwise the generic
                    // failure text.
                    JSONObject error = data.orginData.optJSONObject("error");
                    String fallback = getString(R.string.asking_politics_failed);
                    Utility.showToast(getActivity(), error == null ? fallback : error.optString("description", fallback));
                }
            }

            @Override
            public void fault(Object data) {
                mSubmit.setEnabled(true);
                if (getActivity() != null) {
                    Utility.showToast(getActivity(), R.string.asking_politics_failed);
                }
            }
        }), new BaseMessageReciver());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Returning without data, for example with the back key,
        // leaves the selection unchanged.
        if (requestCode == PoliticsObjectListActivity.REQUEST_CODE && data != null) {
            PoliticsAuthorItem item = data.getParcelableExtra(PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE);
            if (item != null) {
                mTvAskingPoliticsObjectName.setText(item.getUserName());
                platid = item.getAuthorId();
            }
        }
    }

    @Override
    public void onDestroy() {
        // After detach there is no context, and unregistering is skipped.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(letterTypeReceiver);
        }
        super.onDestroy();
    }
}
