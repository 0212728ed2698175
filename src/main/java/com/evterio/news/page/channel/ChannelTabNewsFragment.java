/*
 * Shows a channel editor with two grids: the user's channels on top and channels that can still be
 * added below. On creation it reads navigation tabs from the arguments, fetches the subscribed and
 * subscribable lists for the menu, and fills both adapters. Tapping a lower item animates a bitmap
 * copy of it into the upper grid; in delete mode, tapping an upper non-navigation item moves it
 * back down. Leaving, by tapping a channel or going back, compares the subscribed ids with those
 * loaded, sends them to the server only if they differ, posts a ChannelChangeEvent on the EventBus
 * and finishes the activity.
 */
package com.evterio.news.page.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.TabSubcribeHomeResult;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChannelTabNewsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 用户栏目对应的View
    private DragGrid userGridView;
    // 其它栏目对应的View
    private OtherGridView otherGridView;

    private TextView mSwitch;//排序删除

    private ImageView mCloseView;

    private LinearLayout llSection;

    /**
     * Replaced by the server's subscribable list once loading succeeds.
     */
    private List<HomePageBean> otherList = new ArrayList<HomePageBean>();//本来没有频道
    /**
     * Starts as the navigation tabs from the arguments, then keeps only those not also subscribed;
     * on leaving it is refilled with the whole upper list and passed on in the event.
     */
    private List<HomePageBean> homePageBeanList;//所有频道

    /**
     * Filled as the remaining navigation tabs first, then the subscribed channels in server order.
     */
    private List<HomePageBean> dragList = new ArrayList<HomePageBean>();//已选择的频道包含了预选和本来自己有的频道

    private List<String> movedList = new ArrayList<>();//onCreate更新频道列表之后还本身自己有的频道列表id。用来排除选择已选频道移动后异动了顺序后选择放弃时候的同频道顺序

    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;

    /**
     * True while a move animation runs; onItemClick ignores every tap until it ends, so two moves
     * cannot overlap.
     */
    boolean isMove = false;

    private boolean isDeleteMode = false;//是否是下面展开页面的删除模式

    /**
     * Sent both when loading and when saving, so both requests refer to the same menu.
     */
    private String menuId;
    /**
     * Id of the selected channel; it picks the highlighted cell in the upper grid and, on leaving,
     * the tab position reported in the event.
     */
    private String pageId;
    private String companyId;
    private String productId;

    /**
     * The keys written here are the ones initView reads back; a null tab list is treated as empty
     * there.
     */
    public static ChannelTabNewsFragment newInstance(String menuId, String pageId, ArrayList<HomePageBean> homeTopTabList) {
        Bundle bundle = new Bundle();
        ChannelTabNewsFragment channelFragment = new ChannelTabNewsFragment();
        bundle.putString("menuId", menuId);
        bundle.putString("pageId", pageId);
        bundle.putParcelableArrayList("homePage", homeTopTabList);
        channelFragment.setArguments(bundle);
        return channelFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and adapters must exist before the request starts, because the response callback
        // fills the adapters directly.
        View rootView = inflater.inflate(R.layout.fehome_fragment_channel_control, container, false);
        initView(rootView);
        getAllChannelFromTask();
        return rootView;
    }

    private void initView(View view) {
        userGridView = view.findViewById(R.id.userGridView);
        otherGridView = view.findViewById(R.id.quyuGridView);
        mSwitch = view.findViewById(R.id.switch_mode);
        mCloseView = view.findViewById(R.id.iv_channel_close);
        llSection = view.findViewById(R.id.ll_other_secion);

        menuId = getArguments().getString("menuId");
        pageId = getArguments().getString("pageId");
        homePageBeanList = getArguments().getParcelableArrayList("homePage");
        // An empty list keeps the loops in the response handler and in prepareDataForPreFragment
        // from failing on null.
        if(null == homePageBeanList){
            homePageBeanList = new ArrayList<>();
        }

        companyId = OnAirConsts.COMPANY_ID;
        productId = OnAirConsts.PRODUCT_ID;

        // dragList and otherList are still empty here; the response handler fills them and
        // notifies the adapters.
        userAdapter = new DragAdapter(getContext(), dragList);
        userAdapter.setSelectPageId(pageId);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(getContext(), otherList);
        otherGridView.setAdapter(otherAdapter);

        // 设置gridview的点击事件
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
        mSwitch.setOnClickListener(this);
        mCloseView.setOnClickListener(this);

        // Dragging stays off until setDefaultNumber later gives the grid its count of navigation
        // tabs.
        userGridView.setForbidDrag(true);
    }

    private void getAllChannelFromTask() {
        String url = Api.getUpdateInfo();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("channel", "data: " + data);

                TabSubcribeHomeResult tabSubcribeHome;
                tabSubcribeHome = JSON.parseObject(data,TabSubcribeHomeResult.class);

                // Any nonzero code or failed parse leaves both grids empty.
                if (tabSubcribeHome != null && tabSubcribeHome.getCode() == 0) {
                    List<HomePageBean> categoryList = new ArrayList<HomePageBean>();

                    // Cleared first so a repeated load does not append a second copy.
                    userAdapter.getChannnelLst().clear();
                    //自己订阅的顺序，包含了本来自己的和预选的
                    if (null != tabSubcribeHome.getData().getSubscribeList() && tabSubcribeHome.getData().getSubscribeList().size() > 0){
                        categoryList.addAll(tabSubcribeHome.getData().getSubscribeList());
                    }
                    List<HomePageBean> removePageBeanList = new ArrayList<>();
                    // Example: navigation tabs [A,B,C] with subscriptions [C,D] collects C for
                    // removal, leaves [A,B], and the upper list becomes [A,B,C,D] with two fixed
                    // leading cells.
                    for (int i = 0; i < homePageBeanList.size(); i++) {
                        HomePageBean bean = homePageBeanList.get(i);
                        // The NAVIGATION mark is what later prevents these tabs from being removed
                        // and from being saved as subscriptions.
                        bean.setSourceType("NAVIGATION");//标记是NAVIGATION还是SECTION分类

                        // Rebuilt on every outer pass, so it ends as the subscribed ids in server
                        // order; with no navigation tabs it stays empty.
                        movedList.clear();
                        for (int j = 0; j < categoryList.size(); j++) {
                            HomePageBean homePageBean1 = categoryList.get(j);
                            movedList.add(categoryList.get(j).getPageId());
                            if (bean.getPageId().equals(homePageBean1.getPageId())) {//移除已经预先选择的频道
                                 removePageBeanList.add(bean);
                            }
                        }
                    }

                    //原有属于自己的或者只是预选的
                    for (int j = 0; j < removePageBeanList.size(); j++) {
                        // Removal happens after the loop so the list is not changed while it is
                        // being iterated.
                        homePageBeanList.remove(removePageBeanList.get(j));
                    }
                    //设置顺序可变的数量
                    userGridView.setDefaultNumber(homePageBeanList.size());

                    dragList.addAll(homePageBeanList);
                    dragList.addAll(categoryList);
                    userAdapter.notifyDataSetChanged();

                    if (tabSubcribeHome.getData().getAllowSubscribeList() != null) {
                        // Only a non-null list replaces the lower grid's contents; an empty one
                        // just clears it.
                        otherList = tabSubcribeHome.getData().getAllowSubscribeList();
                        otherAdapter.getChannnelLst().clear();
                        if (otherList.size() > 0) {
                            otherAdapter.getChannnelLst().addAll(otherList);
                            otherAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    /**
     * 点击ITEM移动动画
     *
     * @param moveView                 当前view
     * @param startLocation            起始位置
     * @param endLocation              位置
     * @param channel                  频道
     * @param clickGridView            当前GirdView
     * @param source                   点击来源
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final HomePageBean channel, final GridView clickGridView, final String source) {
        // Read before the copy is reparented, then used as the copy's margins inside the overlay.
        int[] initLocation = new int[2];
        // 获取其点击view的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的view,即生成一个新的view添加到android内容最外层
        final ViewGroup moveViewGroup = getMoveViewGroup();
        //将itemView映射到新的view里
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //开始动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        //动画时常，
        if (source.equals("cibiao")) {
            moveAnimation.setDuration(500L);
        } else {
            moveAnimation.setDuration(300L);
        }
        // setFillAfter(false) lets the copy return to rest; since it is removed on end, nothing is
        // left on screen.
        AnimationSet moveAnimationSet = new AnimationSet(true);
        //动画执行完后是否停留在执行完的状态
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the floating copy must happen before the real cell is shown, or the
                // item briefly appears twice.
                moveViewGroup.removeView(mMoveView);
                // 在这里对动画的结束进行一个监听
                if (clickGridView instanceof DragGrid) {
                    //点击的是已选择频道页面，
                    if (source.equals("company")) {
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                    }

                    userAdapter.remove();
                } else {
                    //当前是点击的可选择项频道，将它，设置可见，
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();

                    if (source.equals("company")) {
                        otherAdapter.remove();
                    }

                }

                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Positions the copy by margins, which only work because the overlay is a full-size
        // LinearLayout.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow()
                .getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getContext());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // Clearing the old cache first makes getDrawingCache draw the cell's current state instead
        // of a stale image.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is copied so it stays valid after the drawing cache is turned off on the next
        // line.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_mode) {
            // Changing the channel list needs a logged-in user; otherwise the login screen is
            // opened and the mode stays the same.
            if (IService.getService(IUserData.class).isLogined()) {
                updateDragList();
            } else {
                Router.launchLoginActivity(getContext());
            }

        } else if (id == R.id.iv_channel_close) {
            getActivity().onBackPressed();
        }
    }

    //重置当前频道列表  （删除等） 所有均要更新mode   true 删除状态    false 正常状态
    private void updateDragList() {
        String mode;
        // Each call flips between "delete" and "normal"; the same mode string is written on every
        // upper item so the adapter can draw its state.
        if (isDeleteMode == false) {
            isDeleteMode = true;
            mode = "delete";//删除
        } else {
            isDeleteMode = false;
            mode = "normal";//隐藏
        }
        //全部频道的mode改变
        dragList = userAdapter.getChannnelLst();
        if (null != dragList && dragList.size() > 0) {
            for (int i = 0; i < dragList.size(); i++) {
                HomePageBean bean = dragList.get(i);
                bean.setMode(mode);
            }
        }
        // onItemClick checks this label text, not isDeleteMode, so both labels must stay as they
        // are or taps will go to the wrong branch.
        if (isDeleteMode == true) {
            mSwitch.setText("完成");
        } else {
            mSwitch.setText("排序删除");

        }
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMove) {
            return;
        }
        int parentId = parent.getId();
        if (parentId == R.id.userGridView) {
            // In delete mode a tap removes the channel; in normal mode it selects the channel and
            // leaves the screen.
            if ("完成".equals(mSwitch.getText().toString())) {
                ImageView imageView = getView(view);
                if (imageView != null) {
                    HomePageBean channel = ((DragAdapter) parent.getAdapter()).getItem(position);
                    // Navigation tabs stay in the upper grid and cannot be removed.
                    if ("NAVIGATION".equals(channel.getSourceType())) {
                        //移除的频道位于上方，不需要移动
                        return;
                    }
                    otherAdapter.addItem(channel);
                    // The removed item goes straight back to the lower grid without an animation,
                    // and pageId is refreshed from the adapter in case the selected channel was
                    // the one removed.
                    userAdapter.setRemove(position);
                    userAdapter.remove();
                    pageId = userAdapter.getPageId();
                }
            } else {

                prepareDataForPreFragment(position);
            }
        } else if (parentId == R.id.quyuGridView) {
            //判断是否登陆
            if (IService.getService(IUserData.class).isLogined()) {
                final ImageView imageView = getView(view);
                if (imageView != null) {
                    // The text cell's window position is where the flying copy starts.
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] endLocation = new int[2];
                    // 获取活动频道itemview的坐标
                    newTextView.getLocationInWindow(endLocation);
                    final HomePageBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    // Marking the channel SECTION makes it removable again and counts it as a
                    // subscription when saving.
                    channel.setSourceType("SECTION");//分类
                    if ("完成".equals(mSwitch.getText().toString())) {
                        channel.setMode("delete");//删除
                    } else {
                        channel.setMode("normal");//隐藏
                    }

                    // The item is added hidden, so the real cell appears only when the animation
                    // ends and calls setVisible(true).
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);
                    // The 50 ms delay lets the grid lay out the new cell, so the last visible
                    // child is the target of the move.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] startLocation = new int[2];
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(startLocation);
                                MoveAnim(imageView, endLocation, startLocation, channel,
                                        otherGridView, "company");
                                // Only marked here; the lower item is actually removed when the
                                // animation ends.
                                otherAdapter.setRemove(position);
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
            } else {
                Router.launchLoginActivity(getContext());
            }
        }
    }

    /**
     * 返回当前的Activity
     */
    public void onBackPressedSupport() {

        // Passing -1 keeps the current pageId as the selection.
        prepareDataForPreFragment(-1);
    }

    private void prepareDataForPreFragment(int currentPosition) {
        List<String> subcribedPageIds = new ArrayList<>();
        for (int i = 0; i < userAdapter.getChannnelLst().size(); i++) {
            // Navigation tabs are left out, so only user subscriptions are compared and saved, in
            // their displayed order.
            if (!"NAVIGATION".equals(userAdapter.getChannnelLst().get(i).getSourceType())) {
                subcribedPageIds.add(userAdapter.getChannnelLst().get(i).getPageId());
            }
        }
        if (currentPosition != -1) {
            pageId = userAdapter.getChannnelLst().get(currentPosition).getPageId();
        }
        // currentPosition becomes the index of pageId among the remaining navigation tabs; if it
        // is not one of them, the value passed in is kept, either -1 or the tapped position.
        for (int i = 0; i < homePageBeanList.size(); i++) {
            if (pageId.equals(homePageBeanList.get(i).getPageId())) {
                currentPosition = i;
            }
        }
        // Refilled after the search above, so the event carries the full upper list in order.
        homePageBeanList.clear();
        homePageBeanList.addAll(userAdapter.getChannnelLst());

        final ChannelChangeEvent channelChangeEvent = new ChannelChangeEvent();
        channelChangeEvent.position = currentPosition;
        // Compared as strings, so order counts: with loaded [C,D], removing D and adding E gives
        // [C,E], which differs and triggers a save.
        if (movedList.toString().equals(subcribedPageIds.toString())) {//内容没变
            channelChangeEvent.changed = false;
            EventBus.getDefault().post(channelChangeEvent);
            getActivity().finish();
        } else {
            channelChangeEvent.homePageItemList = homePageBeanList;
            channelChangeEvent.changed = true;
            updateSubscribe(channelChangeEvent, subcribedPageIds);
        }
    }

    /**
     * The event is posted only if the server accepts the change; the activity is closed in every
     * case, including request errors.
     */
    private void updateSubscribe(final ChannelChangeEvent channelChangeEvent, List<String> subcribedPageIds) {
        String url = Api.updateSubscribe();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("menuId", menuId);
        jsonObject.put("pageIds", subcribedPageIds);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Logger.d("TAG", "/updateSubscribersByOpenId: " + data);
                JSONObject jsr = JSONObject.parseObject(data);
                int errCode = jsr.getInteger("code");
                if (errCode == 0) {
                    EventBus.getDefault().post(channelChangeEvent);
                } else {
                    ToastUtils.show("修改失败");
                }
                getActivity().finish();
            }

            @Override
            public void onResponseError(Throwable error) {
                getActivity().finish();
            }
        });
    }
}
