package com.evterio.live.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.adapter.viewholder.fragmentviewholder.AttentionViewHolder;
import com.evterio.live.adapter.viewholder.fragmentviewholder.CommentChatHolder;
import com.evterio.live.adapter.viewholder.fragmentviewholder.GiftNewsHolder;
import com.evterio.live.adapter.viewholder.fragmentviewholder.GroupForbiddenViewHolder;
import com.evterio.live.adapter.viewholder.fragmentviewholder.SystemNewsHolder;
import com.evterio.live.adapter.viewholder.fragmentviewholder.UserComeHolder;
import com.evterio.live.model.ChatMsg;
import com.evterio.ui.chat.BaseChatAdapter;
import com.evterio.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list adapter keyed on ChatMsg.type. A TYPE_USERJOIN_TEXT message from another user at the
 * tail acts as a single replaceable slot: later entries go above it or replace it.
 */
public class MessagesAdapter extends BaseChatAdapter<ChatMsg, CustomBaseHolder> {

    private List<ChatMsg> mDatas;

    private boolean bigFont = false;

    private CommentClickListener fansNameClickListener;

    private boolean notify = false;

    /**
     * A null or empty list is swapped for a fresh ArrayList, so mDatas is never null after
     * construction. A non-empty list is kept by reference and shared with the caller.
     */
    public MessagesAdapter(List<ChatMsg> mDatas) {
        if (ListUtils.isEmpty(mDatas)) {
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = mDatas;
        }
    }

    /**
     * Does nothing: requests to remove items leave mDatas and the displayed rows unchanged.
     */
    @Override
    public synchronized void removeItems(int start, int count) {

    }

    @Override
    public List<ChatMsg> getDatas() {
        return this.mDatas;
    }

    /**
     * Rebinding every row is what applies the new font size, because onBindViewHolder pushes
     * bigFont into each holder. Holders created later also get it in their constructor.
     */
    public void setBigFont(boolean bigFont) {
        this.bigFont = bigFont;
        notifyDataSetChanged();
        notify = true;

    }

    @Override
    public CustomBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomBaseHolder holder;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType is the raw ChatMsg.type. Any value not listed here, including TYPE_NORMAL_TEXT,
        // TYPE_USEREXIT_TEXT and TYPE_START_LIVE_MSG, falls through to the plain comment holder.
        switch (viewType) {
            case ChatMsg.TYPE_USERJOIN_TEXT://业务层进入的类型
                holder = new UserComeHolder(inflater.inflate(R.layout.live_messagesfragment_item_normal_text, parent, false), bigFont);
                break;
            case ChatMsg.TYPE_SYSTEM_NEWS:
            case ChatMsg.TYPE_PAUSE_LIVE_MSG:
            case ChatMsg.TYPE_LIVE_RESUME_MSG:
                holder = new SystemNewsHolder(inflater.inflate(R.layout.live_messagesfragment_yellow_text, parent, false), bigFont);
                break;
            case ChatMsg.TYPE_GIFT_MSG://礼物
                holder = new GiftNewsHolder(inflater.inflate(R.layout.live_messagesfragment_gift_text, parent, false), bigFont);
                break;
            case ChatMsg.TYPE_GROUPFORBIDDEN_MSG://全员禁言
            case ChatMsg.TYPE_EXIT_GROUPFORBIDDEN_MSG://单人禁言
                holder = new GroupForbiddenViewHolder(inflater.inflate(R.layout.live_messagesfragment_blue_text, parent, false),bigFont);
                break;
            case ChatMsg.TYPE_FOCUS_ANCHOR_MSG://关注主播
                holder = new AttentionViewHolder(inflater.inflate(R.layout.live_messagesfragment_blue_text, parent, false),bigFont);
                break;
            case ChatMsg.TYPE_NORMAL_TEXT://文字普通类型
            case ChatMsg.TYPE_USEREXIT_TEXT:
            case ChatMsg.TYPE_START_LIVE_MSG:
            default:
                holder = new CommentChatHolder(inflater.inflate(R.layout.live_messagesfragment_item_normal_text, parent, false), bigFont);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomBaseHolder holder, int position) {
        Log.e("yzp","onBindViewHolder notify:"+notify+", bigFont:"+bigFont);
        // Set on every bind, not only at creation, so recycled holders pick up a font change.
        holder.setBigFont(bigFont);
        holder.bindData(mDatas.get(position), position);
        // Only comment holders take the fan-name listener. A null listener is passed through as it
        // stands.
        if (holder instanceof CommentChatHolder) {
            ((CommentChatHolder) holder).setFansNameClickListener(fansNameClickListener);
        }
    }

    public void setFansNameClickListener(CommentClickListener fansNameClickListener) {
        this.fansNameClickListener = fansNameClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as TYPE_NORMAL_TEXT, the plain comment row.
        ChatMsg msg = mDatas.get(position);
        if (msg == null)
            return ChatMsg.TYPE_NORMAL_TEXT;
        return msg.type;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public synchronized void addItem(ChatMsg msg) {
        mDatas.add(msg);
        notifyItemInserted(mDatas.size() - 1);
    }

    @Override
    public synchronized void addItemList(List<ChatMsg> msgs) {
        // itemCount is taken before any add, so it is the start index of the inserted range.
        int itemCount = getItemCount();
        int count = ListUtils.isEmpty(msgs) ? 0 : msgs.size();
        // mDatas is never null here, so this branch runs when the list is empty. msgs must then be
        // non-null, since addAll(null) throws.
        if (mDatas == null || mDatas.size() <= 0) {
            mDatas.addAll(msgs);
            notifyItemRangeInserted(itemCount, count);
        } else if (msgs == null || msgs.size() <= 0) {
        } else {
            //为空的话不处理,正常都有,只是做一个防崩
            for (ChatMsg msg : msgs) {
                // Incoming TYPE_USERJOIN_TEXT message: if the tail is another user's entry of that
                // type, it is overwritten in place. For example, with 5 entries, index 4 is
                // replaced and the size stays 5. Otherwise the message is appended.
                if (msg.type == ChatMsg.TYPE_USERJOIN_TEXT){
                    ChatMsg tempMsg = mDatas.get(mDatas.size() - 1);
                    // getUserId() must not return null, or equals throws. The current user's own
                    // TYPE_USERJOIN_TEXT entries are never replaced.
                    if (tempMsg.type == ChatMsg.TYPE_USERJOIN_TEXT && !IService.getService(IUserData.class).getUserId().equals(tempMsg.userId)) {
                        mDatas.set(mDatas.size() - 1, msg);
                        notifyItemChanged(mDatas.size() - 1);
                    } else {
                        mDatas.add(msg);
                        notifyItemInserted(mDatas.size() - 1);
                    }
                } else {
                    // Other messages go in just above another user's TYPE_USERJOIN_TEXT tail, so
                    // that entry stays last. For example, with size 5 the new message goes to index
                    // 4 and the old tail moves to 5.
                    ChatMsg tempMsg = mDatas.get(mDatas.size() - 1);
                    if (tempMsg.type == ChatMsg.TYPE_USERJOIN_TEXT && !IService.getService(IUserData.class).getUserId().equals(tempMsg.userId)){
                        int insertPosition = mDatas.size() - 1;
                        mDatas.add(insertPosition, msg);
                        notifyItemInserted(insertPosition);
                    } else {
                        mDatas.add(msg);
                        notifyItemInserted(mDatas.size() - 1);
                    }
                }

            }
        }
    }

}
