/*
 * Hosts three invitation pages in a ViewPager driven by a tab strip that is inflated into the
 * content view: entering a code, showing the user's own code, and listing records. Fragments are
 * created in a fixed order that matches the titles array, and the edit-code page can switch the
 * pager through a callback. Tab texts and gravity are written out when state is saved and added
 * back from the bundle on recreation.
 */
package com.evterio.usercenter.bindcodenew;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.adapters.ViewPager2StateAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvitationActivity extends BaseActivity {
	private List<Fragment> mFragmentList = new ArrayList<>();
	private ViewPager mVp;
	private ViewPager2StateAdapter mViewPager2StateAdapter;
	private TabLayout scrollableTabLayout;


	private String[] titles = {"输入邀请码", "我的邀请码", "邀请记录"};
	private static final String KEY_TABS = "TABS";
	private static final String KEY_TAB_GRAVITY = "TAB_GRAVITY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_page);
		initTitle("邀请码");
		mVp = (ViewPager) findViewById(R.id.viewpager);

		ViewGroup content = findViewById(R.id.content);
		// Inflated with attachToRoot false and then inserted at index 0, so the tabs sit before
		// the existing children of content.
		View tabs = getLayoutInflater().inflate(getTabsContent(), content,
				false);
		content.addView(tabs, 0);
		scrollableTabLayout = tabs.findViewById(R.id.scrollable_tab_layout);
		scrollableTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


		// Must run after scrollableTabLayout is assigned above, because it adds restored tabs to
		// it; on a fresh start the bundle is null and it does nothing.
		initViews(savedInstanceState);
		InvitationEditCodeFragment invitationEditCodeFragment = InvitationEditCodeFragment.newInstance();
		mFragmentList.add(invitationEditCodeFragment);
		mFragmentList.add(InvitationMyCodeFragment.newInstance());
		mFragmentList.add(InvitationCodeListFragment.newInstance());
		mViewPager2StateAdapter = new ViewPager2StateAdapter(getSupportFragmentManager(), mFragmentList);
		mVp.setAdapter(mViewPager2StateAdapter);
		mViewPager2StateAdapter.setPageList(Arrays.asList(titles));
		scrollableTabLayout.setupWithViewPager(mVp);

		scrollableTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				scrollableTabLayout.getSelectedTabPosition();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		invitationEditCodeFragment.setClickPos(new InvitationEditCodeFragment.EditCodeCall() {

			@Override
			public void gotoInvitation(int position) {
				// Lets the edit-code page jump to another tab, for example position 1 for the
				// user's own code.
				mVp.setCurrentItem(position);
			}
		});
		// With three pages, a limit of 2 keeps every page alive from any position; for example,
		// from page 0 both pages 1 and 2 stay created.
		mVp.setOffscreenPageLimit(2);
	}

	public void initViews(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			scrollableTabLayout.removeAllTabs();
			scrollableTabLayout.setTabGravity(savedInstanceState.getInt(KEY_TAB_GRAVITY));
			String[] tabs = savedInstanceState.getStringArray(KEY_TABS);
			for (String tabText : tabs) {
				scrollableTabLayout.addTab(scrollableTabLayout.newTab().setText(tabText));
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The array length follows the current tab count, so what is saved is whatever tabs exist
		// at save time.
		String[] tabTitles = new String[scrollableTabLayout.getTabCount()];
		for (int i = 0; i < scrollableTabLayout.getTabCount(); i++) {
			tabTitles[i] = scrollableTabLayout.getTabAt(i).getText().toString();
		}
		outState.putStringArray(KEY_TABS, tabTitles);
		outState.putInt(KEY_TAB_GRAVITY, scrollableTabLayout.getTabGravity());
	}

	protected int getTabsContent() {
		return R.layout.layout_nav_tabs_qiankun;
	}

}
