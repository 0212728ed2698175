/*
 * Lists the letter types the server returns for one catalog and hands the tapped type's id and
 * name to a callback, then closes. Because an Intent cannot carry a callback object, the static
 * startActivity puts the callback in a static field before launching; onCreate copies it into an
 * instance field; onDestroy clears the static field only when the page is really finishing. The
 * response fills two parallel lists of ids and names, and a row's position indexes both.
 */
package com.dralania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralania.fragment.AskingPoliticsChooserCallback;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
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
 * 问政的信件类型选择：列出问政栏目的信件类型(GET api/politics/letter-types → {state, data:[{id, name}]})，
 * 点选一项交给打开时给出的回调并关闭
 */
public class AppfacLetterTypeActivity extends BaseBackActivity4NoDetail {

    /**
     * 打开本页时给出的回调(一次只有一个选择页)，页面重建(如旋转屏幕)后仍用它，关闭时清掉
     */
    private static AskingPoliticsChooserCallback pendingCallback;

    protected ListView listView;
    protected TextView emptyView;
    /**
     * typeIds and typeNames are parallel: entry i of each comes from the same JSON item, and the
     * list row at position i shows typeNames[i], so the two must always grow together.
     */
    protected final List<String> typeIds = new ArrayList<>();
    protected final List<String> typeNames = new ArrayList<>();
    protected AskingPoliticsChooserCallback callback;

    /**
     * 打开信件类型选择
     *
     * @param catalogItem 问政栏目
     * @param callback    选中后的回调
     */
    public static void startActivity(Activity activity, CatalogItem catalogItem, AskingPoliticsChooserCallback callback) {
        // A second call before the first page reads the field replaces the earlier callback, since
        // only one is held.
        pendingCallback = callback;
        Intent intent = new Intent(activity, AppfacLetterTypeActivity.class);
        intent.putExtra("catalog", catalogItem);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_letter_type;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.letter_type_title);
        // If the page is opened any other way, callback is null and a tap only closes the page.
        callback = pendingCallback;
        listView = (ListView) mRootView.findViewById(R.id.letter_type_list);
        emptyView = (TextView) mRootView.findViewById(R.id.letter_type_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // The row position indexes the lists directly because no header views are
                    // added to this ListView.
                    callback.onLetterTypeChosen(AppfacLetterTypeActivity.this, typeIds.get(position), typeNames.get(position));
                }
                // The page closes even when there is no callback to receive the choice.
                finish();
            }
        });
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        RequestParams params = new RequestParamsX();
        // A missing catalog still sends the request, with an empty catalog_id.
        params.put("catalog_id", catalogItem == null ? "" : catalogItem.getCatid());
        DataInvokeUtil.getData("api/politics/letter-types", params, new BaseDataReciverHandler<BaseMessageReciver>(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                // When state is false the array is null, the loop does nothing, and the list stays
                // empty so the empty view shows.
                JSONArray array = data.state ? data.orginData.optJSONArray("data") : null;
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not objects are skipped for both lists at once, which keeps
                    // their lengths equal.
                    if (item != null) {
                        typeIds.add(item.optString("id"));
                        typeNames.add(item.optString("name"));
                    }
                }
                // The adapter shows typeNames itself; with zero names the ListView shows emptyView
                // because of setEmptyView.
                listView.setAdapter(new ArrayAdapter<>(AppfacLetterTypeActivity.this, android.R.layout.simple_list_item_1, typeNames));
                // The empty text is set only once a response or failure arrives, so while loading
                // the empty view shows only what the layout gives it.
                emptyView.setText(R.string.letter_type_empty);
            }

            @Override
            public void fault(Object data) {
                emptyView.setText(R.string.letter_type_empty);
            }
        }), new BaseMessageReciver());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation destroys the page without finishing it, so the callback is kept for the new
        // instance; a real close drops it.
        if (isFinishing()) {
            pendingCallback = null;
        }
    }
}
