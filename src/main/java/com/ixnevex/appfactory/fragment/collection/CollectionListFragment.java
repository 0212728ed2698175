/*
 * Lists the articles the current user has collected, deletes an entry when the user swipes it, and
 * opens an entry when it is tapped. initView finds the views, builds a collection catalog item and
 * the list adaptor, and sets up the swipe menu. onResume calls getCollectionData, which loads the
 * list from CollectionUtils and hands it to setCollectionData; that method refreshes the adaptor
 * and shows or hides the loading and empty layers. A swipe delete removes the item through
 * CollectionUtils and reloads the whole list the same way.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener {
	protected TextView emptyTipsText;
	/**
	 * setCollectionData changes both views without a null check, so initView must have found them
	 * before any data is set.
	 */
	public View mEmptyContent, mLoadingView;// 子栏目数据空图层内容
	public ListView mCatalogContentItemListView;

	protected BaseAdaptor<ArticleItem> adaptor;
	protected CatalogItem catalogItem;
	protected Bundle arguments = null;
	protected final String SaveAdaptor = "SaveAdaptor";
	protected final String SaveArgs = "SaveArgs";

	public void setAdaptor(BaseAdaptor<ArticleItem> adaptor) {
		this.adaptor = adaptor;
	}

	protected void getCollectionData() {
		// 当用户没有登录时也创建一个userInfo只是不保存
		UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
		if (!mUserInfo.isLogin()) {
			// A user who is not logged in gets the literal id "UserInfo", so this read and the
			// swipe-menu delete use that same id.
			mUserInfo.setUserid("UserInfo");
		}
		// 获取收藏列表
		List<ArticleItem> result = CollectionUtils.getCollectionNewsList(
				getActivity(), mUserInfo.getUserid());
		// Once the adaptor is updated, an empty result switches the empty layer's text to the
		// no-collection message, but only if the layout has that text view.
		setCollectionData(result);
		// 设置提示文字
		if (result.size() == 0 && emptyTipsText != null)
			emptyTipsText.setText(R.string.nocollectionnews);
	}

	/**
	 * 设置收藏数据
	 * 
	 * @param result
	 */
	public void setCollectionData(List<ArticleItem> result) {
		// Does nothing while no adaptor is set. The adaptor's existing list is reused by clearing
		// and refilling it, and only when it has none does it take the result list itself.
		// Afterwards the loading view is hidden, and the empty layer is shown exactly when the
		// adaptor holds no items.
		if (adaptor != null) {
			if (adaptor.getListContentData() == null)
				adaptor.setListContentData(result);
			else {
				adaptor.getListContentData().clear();
				adaptor.getListContentData().addAll(result);
			}
			adaptor.notifyDataSetChanged();
			mLoadingView.setVisibility(View.GONE);
			// 设置空图层的显示
			if (adaptor.getListContentData() != null
					&& adaptor.getListContentData().size() != 0) {
				mEmptyContent.setVisibility(View.GONE);
			} else {
				mEmptyContent.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_collection_list;
	}

	@Override
	public void initView() {
		mLoadingView = findViewById(R.id.mLoadingView);
		emptyTipsText = (TextView) findViewById(R.id.emptyTipsText); // 空图层的提示文字
        mCatalogContentItemListView = (ListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Swipe-to-delete is on unless the launching intent passes slideEdit=false, and it applies
        // only when the layout's list is a SwipeMenuListView.
        boolean slideEdit = getActivity().getIntent().getBooleanExtra("slideEdit", true);
        if (slideEdit && mCatalogContentItemListView instanceof SwipeMenuListView){
            // Menus open by swiping right when Utility.isBirdLanguageConfig returns true, and by
            // swiping left otherwise.
            boolean isArable = Utility.isBirdLanguageConfig(getActivity());
            if (isArable) {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
            } else {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
            }
            // Every row's menu has one red delete item, 60dp wide after conversion to pixels (120
            // px at density 2.0), with a white title of size 16.
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(0xFFFF3A30));
                    // set item width
                    deleteItem.setWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getActivity().getResources().getDisplayMetrics()));
                    // set title
                    deleteItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                    deleteItem.setTitleSize(16);
                    deleteItem.setTitleColor(0xFFFFFFFF);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            ((SwipeMenuListView) mCatalogContentItemListView).setMenuCreator(creator);
            // listener item click event
            ((SwipeMenuListView) mCatalogContentItemListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Index 0 is the delete item, the only one the creator adds; any other index
                    // does nothing.
                    switch (index) {
                        case 0:
                            // delete
							ArticleItem articleItem = adaptor.getItem(position);
							// 当用户没有登录时也创建一个userInfo只是不保存
							UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
							if (!mUserInfo.isLogin()) {
								mUserInfo.setUserid("UserInfo");
							}
							CollectionUtils.deleteCollectionNewsItem(getActivity(), mUserInfo.getUserid(), articleItem);
							// After the delete, the whole list is reloaded from CollectionUtils
							// rather than the row being removed from the adaptor.
							getCollectionData();
							break;
                    }
                    // false : close the menu; true : not close the menu
                    return false;
                }
            });

        }

		mEmptyContent = findViewById(R.id.mEmptyContent); // 栏目内容空图层
		// 设置数据
		if (getFragmentArguments() != null)
			arguments = getFragmentArguments();
		// 虚拟出来的栏目对象
		catalogItem = new CatalogItem();
		// The collection list has no catalog of its own, so one is built with id, type and code
		// all "0" and the collection title. It is passed to the adaptor's constructor and also
		// assigned to the adaptor's catalogItem field.
		catalogItem.setCatid("0");
		catalogItem.setCatalog_type("0");
		catalogItem.setCatalogCode("0");
		catalogItem.setCatname(getResources().getString(R.string.collection));
		// 设置适配器
		setAdaptor(new NewsListItemStyleAdaptor(getActivity(), catalogItem));
		// If the adaptor is not a NewsListItemBaseAdaptor, the cast's ClassCastException is caught
		// and printed.
		try {
			((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCatalogContentItemListView.setFooterDividersEnabled(false);
		// No data is set here; the list stays empty until getCollectionData runs.
		mCatalogContentItemListView.setAdapter(adaptor);
		mCatalogContentItemListView.setOnItemClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list always reflects what CollectionUtils holds when the
		// fragment returns to view.
		getCollectionData();	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so the header count is subtracted first; a tap on a
		// header gives a negative index and is ignored. With one header, position 3 maps to item
		// 2.
		if ((position -= mCatalogContentItemListView.getHeaderViewsCount()) >= 0) {
			ArticleItem nii = adaptor.getItem(position);
			CatalogItem ItemNaviInfo = new CatalogItem();
			ItemNaviInfo.setCatname(getResources().getString(R.string.collection));
			// The catalog id is the item's extend field as text; "" + value turns a null field
			// into "null".
			ItemNaviInfo.setCatid(String.valueOf("" + nii.getExtendField()));
			// The article's own type is passed so the opening is handled according to that type.
			NewsItemClickUtils.OpenItemNewsHandle(getActivity(), nii.getType(), nii, ItemNaviInfo);
		}
	}
}
