/*
 * Shows a pinned-items card that lists a module's content entries in a vertical RecyclerView
 * through TopListAdapter. The adapter is built once in the constructor and refilled by each
 * setData call, and a tapped entry opens its detail page through JumpUtils2.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.list.items.adapter.TopListAdapter;
import com.evterio.news.utils.JumpUtils2;

/**
 * @describe： 置顶的卡片
 */
public class ItemTextTopView extends LinearLayout {
	private RecyclerView rv_top;
	private TopListAdapter topListAdapter;
	private TopAreaModuleData data;

	public ItemTextTopView(Context context) {
		this(context, null);
	}

	public ItemTextTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		View.inflate(context, R.layout.fehome_top_top, this);

		setBackgroundColor(context.getResources().getColor(R.color.white));

		rv_top = findViewById(R.id.rv_top);
		rv_top.setLayoutManager(new LinearLayoutManager(getContext()));
		rv_top.setItemAnimator(new DefaultItemAnimator());
		rv_top.setHasFixedSize(true);
		// The adapter and its click callback are created once here, so setData only has to hand
		// over new models.
		topListAdapter = new TopListAdapter(getContext());
		rv_top.setAdapter(topListAdapter);

		topListAdapter.setCallBack(new TopListAdapter.CallBack() {
			@Override
			public void clickItem(ModuleContentListData data, int position) {
				// Taps that report no entry are ignored.
				if(data != null) {
					JumpUtils2.jumpDetailPage(getContext(), data);
				}
			}
		});
	}

	public void setData(TopAreaModuleData data) {
		this.data = data;
		// The list is hidden when the module or its content list is null; an empty but non-null
		// list keeps it visible with no rows.
		if(data != null && data.getModuleContentList() != null) {
			rv_top.setVisibility(View.VISIBLE);
			topListAdapter.setModels(data.getModuleContentList());
			topListAdapter.notifyDataSetChanged();
		}
		else {
			rv_top.setVisibility(View.GONE);
		}
	}

}
