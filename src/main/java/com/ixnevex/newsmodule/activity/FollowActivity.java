/*
 * Interest picker: a two-column grid of six fixed topic tiles that the user taps to toggle. The
 * adapter keeps the tiles and the current selection. Each tap flips one tile and updates the
 * confirm button's colour and count. Closing the screen by any path that calls finish records a
 * per-user flag marking this step as done.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glidelibx.Glide;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.FollowItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.RoundedCornersTransformation;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BaseBackActivity4NoDetail {

	private GridView mGridView;
	private FollowAdapter mAdapter;
	private TextViewX mButton;
	/**
	 * The fixed list of topic tiles, built once in setLocalData.
	 */
	private List<FollowItem> items;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_follow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setLocalData();
		setListener();
	}

	@Override
	public void finish() {
		// The flag key is "FOLLOW_" plus the user id, so each user gets their own done marker. It
		// is written as true however the screen is closed.
		UserInfo mUser = UserInfo.getUserInfo(this);
		ConfiguRation config = new ConfiguRation(this);
		config.shardBoolean("FOLLOW_" + mUser.getUserid(), true);
		super.finish();
	}

	private void initView() {
		setTitle(R.string.interest);
		mGridView = (GridView) Utility.findViewById(mRootView, R.id.follow_gridView);
		mButton = (TextViewX) Utility.findViewById(mRootView, R.id.follow_sure);
		mAdapter = new FollowAdapter(this);
		mGridView.setAdapter(mAdapter);
	}

	private void setLocalData() {
		items = new ArrayList<FollowItem>();
		// 科技
		items.add(new FollowItem(R.drawable.follow1, getResources().getString(R.string.technology)));
		// 军事
		items.add(new FollowItem(R.drawable.follow2, getResources().getString(R.string.military)));
		// 生活
		items.add(new FollowItem(R.drawable.follow3, getResources().getString(R.string.life)));
		// 艺术
		items.add(new FollowItem(R.drawable.follow4, getResources().getString(R.string.art)));
		// 互联网
		items.add(new FollowItem(R.drawable.follow5, getResources().getString(R.string.internet)));
		// 社会
		items.add(new FollowItem(R.drawable.follow6, getResources().getString(R.string.social)));
		// setItems also clears any selection, so the grid starts with nothing chosen.
		mAdapter.setItems(items);
	}

	private void setListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelecteds((FollowItem) mAdapter.getItem(position));
				// The button takes the app's main colour and shows the count while at least one
				// tile is selected.
				if (mAdapter.getSelecteds().size() > 0) {
					mButton.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(FollowActivity.this).getMainColor());
					mButton.setText(getResources().getString(R.string.sure) + "（" + mAdapter.getSelecteds().size() + "）");
				} else {
					// With nothing selected, the button goes back to a fixed light grey and the
					// plain label.
					mButton.setBackgroundColor(0xFFE4E4E4);
					mButton.setText(R.string.sure);
				}
			}
		});

		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FollowActivity.this.finish();
			}
		});
	}

	/**
	 * Grid adapter holding the tiles and the subset currently selected. getView reads the subset
	 * to draw each tile's selected overlay.
	 */
	class FollowAdapter extends BaseAdapter {

		private Context mContext;
		private List<FollowItem> items;
		/**
		 * Selected tiles, in the order they were tapped; the toggle in setSelecteds keeps each
		 * item in the list at most once.
		 */
		private List<FollowItem> selecteds;

		public FollowAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			this.items = new ArrayList<FollowItem>();
			this.selecteds = new ArrayList<FollowItem>();
		}

		public void setItems(List<FollowItem> it) {
			items.clear();
			selecteds.clear();
			items.addAll(it);
			notifyDataSetChanged();
		}

		public void addItems(List<FollowItem> it) {
			items.addAll(it);
			notifyDataSetChanged();
		}

		/**
		 * Tapping an item already present removes it, otherwise it is added. Membership is decided
		 * by List.contains, meaning FollowItem equality.
		 */
		public void setSelecteds(FollowItem item) {
			if (selecteds.contains(item)) {
				selecteds.remove(item);
			} else {
				selecteds.add(item);
			}
			notifyDataSetChanged();
		}

		public List<FollowItem> getSelecteds() {
			return selecteds;
		}

		@Override
		public int getCount() {
			return items.size() > 0 ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.follow_item, null);
				holder.mSelectedView = convertView.findViewById(R.id.follow_item_selected);
				holder.mBackImage = (ImageView) convertView.findViewById(R.id.follow_item_img);
				holder.mTitle = (TextViewX) convertView.findViewById(R.id.follow_item_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mBackImage.getLayoutParams();
			// Each tile is a square half of the screen width after 30dp of spacing, e.g. 1080px
			// wide with 30dp as 90px gives (1080-90)/2 = 495px.
			params.width = (getWindowManager().getDefaultDisplay().getWidth() - Utility.dpToPx(mContext, 30)) / 2;
			params.height = params.width;
			holder.mBackImage.setLayoutParams(params);
			// The selected overlay gets the same size so it exactly covers the image.
			holder.mSelectedView.setLayoutParams(params);

			FollowItem item = items.get(position);
			// The drawable resource id is boxed so Glide loads it as a resource, with corners
			// rounded by 1.6875dp.
			Glide.with(mContext).load(Integer.valueOf(item.getmResources()))
					.bitmapTransform(new RoundedCornersTransformation(mContext, Utility.dpToPx(mContext, 1.6875f))).into(holder.mBackImage);
			holder.mTitle.setText(item.getmTitle());
			// Visibility is set in both branches because recycled views may still show a previous
			// tile's state.
			if (selecteds.contains(item)) {
				holder.mSelectedView.setVisibility(View.VISIBLE);
			} else {
				holder.mSelectedView.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView mBackImage;
			View mSelectedView;
			TextViewX mTitle;
		}

	}

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

	}

}
