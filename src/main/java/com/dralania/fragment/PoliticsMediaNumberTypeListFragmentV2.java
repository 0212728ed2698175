/*
 * Lists the objects that can receive a question for a catalog and returns the picked one as the
 * host activity's result. initOther requests the list, and the response fills items and a parallel
 * list of names for the adapter. A row click puts items[position] into the result under
 * SELECT_MEDIA_TYPE, sets RESULT_OK and closes the activity.
 */
package com.dralania.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralania.model.filter.PoliticsAuthorItem;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政对象列表：问政栏目(参数 "catalog")可选的问政对象(GET api/politics/objects → {state, data:[{id, name}]})；
 * 点选一项后把它作为所在页面的结果(extra SELECT_MEDIA_TYPE)并关闭页面
 */
public class PoliticsMediaNumberTypeListFragmentV2 extends BaseFragment {

    /**
     * 结果中选中的问政对象(PoliticsAuthorItem)
     */
    public static final String SELECT_MEDIA_TYPE = "select_media_type";

    protected ListView listView;
    protected TextView emptyView;
    /**
     * Kept in the same order as the adapter's names, so a row position indexes this list directly.
     */
    protected final List<PoliticsAuthorItem> items = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_politics_object_list;
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.politics_object_list);
        emptyView = findViewById(R.id.politics_object_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity activity = getActivity();
                // No result can be set once the fragment is detached.
                if (activity == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(SELECT_MEDIA_TYPE, items.get(position));
                // The receiver reads the object back with getParcelableExtra under
                // SELECT_MEDIA_TYPE.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    @Override
    protected void initOther() {
        CatalogItem catalogItem = getFragmentArguments().getParcelable("catalog");
        RequestParams params = new RequestParamsX();
        params.put("catalog_id", catalogItem == null ? "" : catalogItem.getCatid());
        DataInvokeUtil.getData("api/politics/objects", params, new BaseDataReciverHandler<BaseMessageReciver>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                // A response that arrives after detach is ignored.
                if (getActivity() == null) {
                    return;
                }
                // Cleared first so that a repeated load replaces the rows instead of appending to
                // them.
                items.clear();
                List<String> names = new ArrayList<>();
                // A false state, or a missing or non-array "data", yields no rows, and the empty
                // view is shown.
                JSONArray array = data.state ? data.orginData.optJSONArray("data") : null;
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Non-object elements are skipped for both lists, keeping items and names
                    // aligned. A missing id or name becomes "".
                    if (item != null) {
                        items.add(new PoliticsAuthorItem(item.optString("id"), item.optString("name")));
                        names.add(item.optString("name"));
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                emptyView.setText(R.string.politics_object_empty);
            }

            @Override
            public void fault(Object data) {
                if (emptyView != null) {
                    emptyView.setText(R.string.politics_object_empty);
                }
            }
        }), new BaseMessageReciver());
    }
}
