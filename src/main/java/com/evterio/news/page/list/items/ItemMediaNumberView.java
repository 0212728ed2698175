/*
 * Shows a titled, horizontally scrolling row of media-number cards bound from a TopAreaModuleData,
 * where each card can be opened or followed. setData fills the shared mList and the adapter, and
 * stores the card count in size. dispatchTouchEvent reads size to decide whether the parent list
 * may take a horizontal swipe. Follow taps go through MediaNumberApi behind a loading dialog. Card
 * taps store the clicked index and user id in ViewCountApi, so a later MediaNumberFollowEvent can
 * refresh that card's follow state.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.model.MediaNumberPropertyInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.network.MediaNumberApi;
import com.evterio.news.page.list.items.adapter.SmallPicsMediaNumberAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Horizontal strip of media-number cards with follow buttons; registers itself on the default
 * EventBus in initViews and while attached, and unregisters when detached from the window.
 */
public class ItemMediaNumberView extends LinearLayout {
    private ConstraintLayout llLine;
    private TextView tvType,ivRefresh;
    private View line_view;
    private RecyclerView recyclerView;
    private SmallPicsMediaNumberAdapter adapter;
    /**
     * Cards of the current bind, in module content order; each setData clears and refills it, and
     * updateFollow reads it to find the last opened card.
     */
    private List<MediaNumberPropertyInfo> mList = new ArrayList<>();
    /**
     * Result of the most recent follow request, set in focusStatus.
     */
    private boolean isFocused = false;
    /**
     * Position of this row in the outer list as passed to setData, reported to ViewCountApi when a
     * card is opened.
     */
    private int itemPosition;
    private MediaNumberApi mediaNumberApi;
    private CommonLoadingDialog mLoadingDialog;
    /**
     * Index of the card last opened through clickItem; updateFollow applies follow events to this
     * index.
     */
    private int position;

    /**
     * Tells the parent whether it may intercept the current drag, so the outer list does not take
     * horizontal swipes meant for this strip, then passes the event on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                int moveX = (int) (event.getX() - downX);
                int moveY = (int) (event.getY() - downY);
                // A mostly vertical drag lets the parent intercept, so the outer list scrolls.
                if(Math.abs(moveX)<Math.abs(moveY)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else {
                    // With fewer than four cards the parent may still take a horizontal drag; from
                    // four cards on it is told not to intercept. Example: down at (100,50) and
                    // move to (160,70) give moveX 60 and moveY 20, so with size 5 the parent is
                    // blocked.
                    if(size<4){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            // Cancel and up release the hold, so the parent handles the next gesture normally.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Coordinates of the last ACTION_DOWN, truncated to int, used as the origin of each move
     * delta.
     */
    private int downX;
    private int downY;
    /**
     * Card count after the latest setData; it is zero before the first bind, so drags are not held
     * from the parent until then.
     */
    private int size;

    public ItemMediaNumberView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered through initViews, and greenrobot EventBus throws
        // when the same subscriber registers twice, so the check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the bus from delivering to this view; onAttachedToWindow
        // registers it again if the view is reattached.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Inflates the layout into this horizontal container before initViews runs, because
     * findViewById can only find the children after inflation.
     */
    public ItemMediaNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View.inflate(context, R.layout.fehome_commonlist_item_media_number, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews(context);
    }

    private void initViews(Context context) {
        // Registration happens inside the constructor path and again on attach; a detached view
        // is unregistered and gets no MediaNumberFollowEvent until it is attached again.
        EventBus.getDefault().register(this);
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        line_view = findViewById(R.id.line_view);
        ivRefresh = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SmallPicsMediaNumberAdapter(context);
        recyclerView.setAdapter(adapter);
        mLoadingDialog = new CommonLoadingDialog(getContext());
        mLoadingDialog.setMessage("加载中");
        line_view.setBackgroundColor(MainColorUtils.getMainColor(getContext()));
        // The refresh control opens the full media-number list with an empty bundle.
        ivRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                Router.launchMoreMediaNumActivity(getContext(), data);
            }
        });
        adapter.setCallBack(new SmallPicsMediaNumberAdapter.CallBack() {
            @Override
            public void clickAttention(MediaNumberPropertyInfo mediaNumInfo,int position) {
                // Following needs a logged-in user; otherwise the login screen opens and no
                // request is sent.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(getContext());
                    return;
                }
                String userId = mediaNumInfo.getUserId();
                // A new MediaNumberApi is made per tap, bound to the card's user id, and the
                // card's current isIsAttention value chooses between unfollow and follow.
                mediaNumberApi = new MediaNumberApi(userId);
                boolean attention = mediaNumInfo.isIsAttention();
                if(mediaNumberApi != null){
                    // The dialog stays up until one of the three listener callbacks dismisses it.
                    mLoadingDialog.show();
                    if (attention) {
                        //取消关注
                        mediaNumberApi.cancelFocus();
                    } else {
                        //加关注
                        mediaNumberApi.addFocus();
                    }
                    mediaNumberApi.setDataListener(new MediaNumberApi.DataListener() {
                        @Override
                        public void focusStatus(boolean success, boolean isFocul) {
                            mLoadingDialog.dismiss();
                            isFocused = isFocul;
                            // Updates the tapped card at the position given by the adapter
                            // callback, not the position field, and logs an attention action only
                            // when the new state is followed.
                            adapter.updateStatus(isFocul, position);
                            if (isFocused) {
                                IService.getService(ILog.class).addActionLogByAttention(getInfo(mediaNumInfo));
                            }
                        }

                        @Override
                        public void focusFail() {

                            mLoadingDialog.dismiss();
                            ToastUtils.show("关注失败");
                        }

                        @Override
                        public void cancelFocusFail() {
                            mLoadingDialog.dismiss();
                            ToastUtils.show("取消关注失败");
                        }

                    });
                }
            }

            @Override
            public void clickItem(MediaNumberPropertyInfo mediaNumberPropertyInfo, int clickedPosition) {
                // Storing the opened index lets updateFollow match a later event to this card; the
                // docId set below is the user id it compares against.
                position = clickedPosition;
                ViewCountApi.getInstance().setItemPosition(itemPosition);
                ViewCountApi.getInstance().setDocId(mediaNumberPropertyInfo.getUserId());
                ViewCountApi.getInstance().setActionType(1109);

                Bundle bundle = new Bundle();
                bundle.putString("FANS_ID", mediaNumberPropertyInfo.getUserId());
                bundle.putString("IS_ZF_OR_QIYE","no");
                Router.launchUserMediaNumDetailActivity(getContext(),bundle);
            }
        });
    }

    /**
     * Binds one module. An empty module name hides the title row, and mList is rebuilt from each
     * content entry's media-number property, null properties included. The icon is passed only
     * when present, and size is refreshed after the adapter reload. Example: three entries give
     * three cards and size 3, so horizontal drags stay open to the parent.
     */
    public void setData(TopAreaModuleData data, int position, int mType) {
        itemPosition = position;
        String tag =  data.getModuleName();
        if (TextUtils.isEmpty(tag)) {
            llLine.setVisibility(View.GONE);;
        } else {
            llLine.setVisibility(View.VISIBLE);;
            tvType.setText(tag);
        }
        adapter.getModels().clear();
        adapter.setmType(mType);
        mList.clear();
        for (int i = 0; i < data.getModuleContentList().size(); i++) {
            ModuleContentListData modulePro = data.getModuleContentList().get(i);
            MediaNumberPropertyInfo mediaNumberProperty = modulePro.getMediaNumberProperty();
            mList.add(mediaNumberProperty);
        }
        if(data.getIcon() != null){
            adapter.setMoreIcon(data.getIcon());
        }
        adapter.setModels(mList);
        // MEDIA_STYLE_1_TYPE forces a white background; other types keep whatever background is already set,
        // which may remain from a previous MEDIA_STYLE_1_TYPE bind.
        if(mType == TypeConsts.MEDIA_STYLE_1_TYPE){
            recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        }
        adapter.notifyDataSetChanged();
        size = adapter.getModels().size();
    }

    /**
     * Replaces the cards with the given list and refreshes size, leaving the title row, type and
     * icon as they are.
     */
    private void setData(List<MediaNumberPropertyInfo> datas) {
        mList.clear();
        mList.addAll(datas);

        Log.d("qqq","传参=="+datas.size());
        adapter.setModels(mList);
        adapter.notifyDataSetChanged();
        size = adapter.getModels().size();
    }

    /**
     * Builds the attention statistics record. The media number's user id fills docId, docUserId
     * and beAttentionFansId, and its name fills title and userName. userId is the logged-in user's
     * id.
     */
    private StatisticsInfo getInfo(MediaNumberPropertyInfo mediaNumberPropertyInfo) {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = mediaNumberPropertyInfo.getUserId();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.title = mediaNumberPropertyInfo.getName();
        info.pageId = "officialHomePage";
        info.source = "dazzle";
        info.type = "anchor";
        info.docUserId = mediaNumberPropertyInfo.getUserId();
        info.userName = mediaNumberPropertyInfo.getName();
        info.beAttentionCompanyId = OnAirConsts.COMPANY_ID;
        info.beAttentionFansId = mediaNumberPropertyInfo.getUserId();
        return info;
    }
    /**
     * Reacts only when ViewCountApi holds a doc id; "yes" means followed, any other value
     * including null means not followed, applied to the last clicked card when its user id
     * matches that doc id.
     */
    @Subscribe
    public void updateFollow(MediaNumberFollowEvent event){
        String docId = ViewCountApi.getInstance().getDocId();
        // The bounds and null checks skip the event when a rebind left fewer cards than the stored
        // index, for example index 3 after a bind of two cards.
        if(!TextUtils.isEmpty(docId) && position < mList.size() && mList.get(position) != null
                && docId.equals(mList.get(position).getUserId())){
            final boolean isfollow = "yes".equals(event.isFollow);
            adapter.updateStatus(isfollow,position);
        }
    }
}
