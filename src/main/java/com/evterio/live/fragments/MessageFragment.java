/*
 * Shows a live room's chat: initData starts a chain in which the notice is fetched, posted as the
 * first entry, then a page of comments is requested, posted, and finally the user joins the IM
 * live room. Live IM messages then arrive through onMessageReceived, and only types that
 * MessageFormatUtils accepts are appended. The room id, company id and page size come from fields
 * that getLayoutId fills from the arguments, and hasLogin together with hasRequestComments decide
 * whether onResume joins the room again.
 */
package com.evterio.live.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.live.BaseMessageFragment;
import com.evterio.live.R;
import com.evterio.live.adapter.ChatMsgsAdapter;
import com.evterio.live.adapter.MessagesAdapter;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.adapter.viewholder.CommentReplyListener;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.mvp.MessageConst;
import com.evterio.live.mvp.MessagePresenter;
import com.evterio.live.mvp.NoticeConst;
import com.evterio.live.mvp.NoticePresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.widget.AudienceInfoDialog;
import com.evterio.ui.chat.NewMsgsCountListenr;
import com.evterio.ui.chat.SimpleChatView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.listener.YSIMEventListener;
import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.model.Msg;
import com.quatator.im.utils.YSLoggerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播消息
 */
public class MessageFragment extends BaseMessageFragment<MessagePresenter> implements MessageConst.MessageView, YSIMEventListener, NoticeConst.NoticeView {

    private static final String TAG = MessageFragment.class.getSimpleName();

    /**
     * Backing list handed to MessagesAdapter; a fresh list replaces it each time the adapter is
     * rebuilt.
     */
    private List<ChatMsg> messages;
    private SimpleChatView<ChatMsg, ChatMsgsAdapter> simpleChatView;
    private MessagesAdapter adapter;
    private String companyId;
    /**
     * Page size sent as pageNum and compared with the returned count; initData sets it to 100, so
     * 10 applies only before that.
     */
    private int pageCount = 10;
    private String roomId;
    private String roomName;
    private boolean isLive = false;
    private CommentReplyListener commentReplyListener;
    private TextView newMsgsCountView;
    private NewMsgsCountListenr newMsgsCountListenr;
    private CommentClickListener fansNameClickListener;
    /**
     * Set by the first comment result, so onResume does not join the room before the initial load
     * has done so.
     */
    private boolean hasRequestComments = false;

    @InjectPresenter
    private NoticePresenter noticePresenter;

    /**
     * The bundle keys here must match the ones getLayoutId reads back.
     */
    public static MessageFragment newInstance(String companyId, String roomId, String roomName, boolean isLive) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("COMPANY_ID", companyId);
        bundle.putString("roomId", roomId);
        bundle.putString("roomName", roomName);
        bundle.putBoolean("isLive", isLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void initData() {
        // Loads the first page of 100; requestData starts the notice, comments and join chain.
        pageNo = 1;
        pageCount = 100;
        requestData();
    }

    @Override
    public void requestData() {
    	// The result arrives in getNoticeSuccess, which then requests the comments.
    	noticePresenter.getNotice(companyId, "");
    }
    
    /**
     * Login state last seen; onResume compares it with the current state.
     */
    private boolean hasLogin = false;

    @Override
    protected void initViews(View view) {
        // The key is the class's simple name, so messages for it reach onMessageReceived.
        YSIMListenerManager.registerMessageListener(getKey(), this);

        hasLogin = IService.getService(IUserData.class).isLogined();

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableAutoLoadMore(false);
        }
        simpleChatView = view.findViewById(R.id.chatView);

        // The chat view is set up here with whatever count view and listener are known (both may
        // be null); a later setNewMsgsCountView sets it up again with them.
        simpleChatView.initChatManager(newMsgsCountView, newMsgsCountListenr);
        messages = new ArrayList<>();
        adapter = new MessagesAdapter(messages);
        simpleChatView.setBufferTime(50)
                .setAdapter(adapter)
                .setUp();

        // Taps on the user's own name and on the "admin" name (the system notice) open nothing;
        // any other name opens AudienceInfoDialog for that user id, and reply taps go to
        // commentReplyListener when one is set.
        fansNameClickListener = new CommentClickListener() {
            @Override
            public void onShowFans(String userId, String userName) {

                //如果点击自己的不弹出弹框
                if (IService.getService(IUserData.class).getUserId().equals(userId)) {
                    return;
                }

                //系统公告
                if ("admin".equals(userName)) {
                    return;
                }

                AudienceInfoDialog dialog = new AudienceInfoDialog(getActivity());
                dialog.getFansInfo(false, userId);
                dialog.show();
            }

            @Override
            public void onReply(ChatMsg chatMsg) {
                if (commentReplyListener != null) {
                    commentReplyListener.onReply(chatMsg);
                }
            }
        };
        adapter.setFansNameClickListener(fansNameClickListener);
    }

    @Override
    protected int getLayoutId() {
        // Without arguments the fields become empty strings and isLive becomes false.
        companyId = getArguments() != null ? getArguments().getString("COMPANY_ID") : "";
        roomId = getArguments() != null ? getArguments().getString("roomId") : "";
        roomName = getArguments() != null ? getArguments().getString("roomName") : "";
        isLive = getArguments() != null ? getArguments().getBoolean("isLive") : false;
        return R.layout.live_fragment_message_layout;
    }

    @Override
    public void showToast(String message) {
        LiveToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void onMessageReceived(Msg msg) {
        YSLoggerUtil.e(TAG, "消息:--->>>" + msg.toString());
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        // Messages whose type showMsgInList rejects are formatted but not shown.
        if (MessageFormatUtils.showMsgInList(chatMsg.type)) {
            simpleChatView.sendSingleMsg(chatMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //加入聊天室
        if (hasRequestComments) {
            // Joins again only after comments have loaded, and only when login state changed while
            // away, e.g. logged out at creation and logged in on return, so the room sees the
            // current user.
            if (hasLogin != IService.getService(IUserData.class).isLogined() &&
                    !TextUtils.isEmpty(companyId)) {
                joinRoom();
            }
        }

        hasLogin = IService.getService(IUserData.class).isLogined();
    }


    /**
     * 加入聊天室
     */
    private void joinRoom() {
        // Joins with the current user's id, nickname and token; the reply goes to onJoinLiveRoom,
        // which does nothing with it.
        YSIMPushManager.getInstance().joinLiveRoom(getActivity(), OnAirConsts.MESSAGE,
                OnAirConsts.APP_CODE, companyId,
                IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(),
                IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    @Override
    public void getCommentsSuccess(List<ChatMsg> messages) {
        hasRequestComments = true;
        if (messages != null && messages.size() > 0) {

            // A short page means the end: with a page size of 100, 37 results set isNextPage to
            // false.
            if (messages.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Reverses the caller's list in place before it is posted.
            Collections.reverse(messages);
            simpleChatView.sendMultiMsg(messages);
            showFinish(true);
        } else {
            // An empty or null result on the first page still refreshes the adapter so that the
            // notice entry stays visible.
            if (pageNo == 1) {
                showFinish(false);
                adapter.notifyDataSetChanged();
            } else {
                showFinish(false);
            }
        }

        //加入聊天室
        joinRoom();
    }

    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.commentReplyListener = commentReplyListener;
    }

    /**
     * Before initViews this only stores the view and listener for initViews to use; afterwards it
     * rebuilds the chat view with a new list and adapter, which drops any entries already shown.
     */
    public void setNewMsgsCountView(TextView newMsgsCountView, NewMsgsCountListenr newMsgsCountListenr) {
        this.newMsgsCountView = newMsgsCountView;
        this.newMsgsCountListenr = newMsgsCountListenr;

        if (simpleChatView != null) {
            simpleChatView.initChatManager(newMsgsCountView, newMsgsCountListenr);
            messages = new ArrayList<>();
            adapter = new MessagesAdapter(messages);
            adapter.setFansNameClickListener(fansNameClickListener);
            simpleChatView.setBufferTime(50)
                    .setAdapter(adapter)
                    .setUp();
        }
    }

    @Override
    public String getKey() {
        // Every instance returns the same key.
        return this.getClass().getSimpleName();
    }

	@Override
	public void getNoticeSuccess(String notice) {
		// Clearing first keeps a repeated requestData from showing the notice twice.
		adapter.getDatas().clear();
		adapter.notifyDataSetChanged();
		if (TextUtils.isEmpty(notice)) {
			notice = ChatMsg.DEFAULT_CONTENT;
        }
		ChatMsg chatMsg = new ChatMsg();
        // TYPE_SYSTEM_NEWS marks the notice entry; an empty notice falls back to
        // ChatMsg.DEFAULT_CONTENT so the entry always shows.
        chatMsg.type = ChatMsg.TYPE_SYSTEM_NEWS;
        chatMsg.content = notice;
        simpleChatView.sendSingleMsg(chatMsg);
        getCommentList();
	}
	
	private void getCommentList() {
        Map<String, String> map = new HashMap<>();
        // Sends the page number, the page size, the room id and the current time in milliseconds.
        map.put("currentPage", String.valueOf(pageNo));
        map.put("pageNum", String.valueOf(pageCount));
        map.put("id", roomId);
        map.put("commentTimeStamp", String.valueOf(System.currentTimeMillis()));
        mPresenter.getComments(companyId, map);
        
    }

	@Override
	public void onJoinLiveRoom(int code, String message) {
		
	}
}
