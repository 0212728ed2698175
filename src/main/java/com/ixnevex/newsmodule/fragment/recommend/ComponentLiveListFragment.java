/*
 * Shows a live program's schedule as one row per program and passes the parsed list on to whoever
 * set programGetHandle. initOther starts a single request for page 1 with up to 50 items. The
 * result comes back through success, which rebuilds every row in liveProgramContainer and then
 * calls the handle. ProgramListReciver parses the response before success sees it. onDestroy
 * releases the invoker that initOther created.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情的节目单模板：参数 componentId、article_id、vid。节目单由 api/component/content 取得
 * （data 为节目数组），显示标题与时间，取得后交给 programGetHandle（直播页据此切换节目）。
 */
public class ComponentLiveListFragment extends BaseFragment implements DataInvokeCallBack<ComponentLiveListFragment.ProgramListReciver> {

    /**
     * Callback that receives the same parsed program list that was just rendered.
     */
    public interface GetProgramData {
        void onProgramData(List<ArticleItem> programs);
    }

    /**
     * Set from outside before the request completes; if it stays null, the list is only displayed.
     */
    public GetProgramData programGetHandle;

    protected LinearLayout liveProgramContainer;
    protected ComponentRelativeInvoker invoker;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_component_livelist;
    }

    @Override
    public void initView() {
        liveProgramContainer = (LinearLayout) findViewById(R.id.liveProgramContainer);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The invoker reports back through this fragment's success and fault methods.
        invoker = new ComponentRelativeInvoker(this);
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // The uid is an empty string when nobody is logged in, so anonymous users still get the
        // schedule.
        invoker.getContentComponent(createBundle.getString("componentId"), createBundle.getString("article_id"),
                userInfo.isLogin() ? userInfo.getUserid() : "", createBundle.getString("vid"), 1, 50, new ProgramListReciver());
    }

    @Override
    public void success(ProgramListReciver data) {
        // Stops if the fragment is detached or the response failed, so no inflater is built from a
        // null activity. The previous rows stay as they are.
        if (getActivity() == null || data == null || !data.state) {
            return;
        }
        // Clearing first means a repeated success replaces the rows instead of appending a second
        // copy.
        liveProgramContainer.removeAllViews();
        for (final ArticleItem program : data.programs) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.aappfactory_detail_element_row, liveProgramContainer, false);
            ((TextView) row.findViewById(R.id.elementTitle)).setText(program.getTitle());
            ((TextView) row.findViewById(R.id.elementDate)).setText(program.getPublishdate());
            // A row is clickable only if it has a URL or a non-zero id. Otherwise it just shows
            // the title and date.
            if (!TextUtils.isEmpty(program.getUrl()) || program.getId() != 0) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), program.getType(), program, null);
                    }
                });
            }
            liveProgramContainer.addView(row);
        }
        // The handle runs after the rows are built, and still runs when the list is empty.
        if (programGetHandle != null) {
            programGetHandle.onProgramData(data.programs);
        }
    }

    @Override
    public void fault(Object data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            invoker.destory();
        }
    }

    /**
     * Response holder whose programs list gets one ArticleItem per object in the "data" array.
     */
    public static class ProgramListReciver extends BaseMessageReciver {
        public List<ArticleItem> programs = new ArrayList<ArticleItem>();

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            // The loop below tests state, so the base parse must run first.
            super.readFromJson(jsonObject);
            // Reusing an instance starts from an empty list instead of adding to the old one.
            programs.clear();
            JSONArray data = jsonObject.optJSONArray("data");
            // Nothing is parsed when state is false or "data" is missing. Non-object entries in
            // the array are skipped.
            for (int i = 0; state && data != null && i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                if (obj != null) {
                    programs.add(ArticleItem.parse(obj));
                }
            }
        }
    }
}
