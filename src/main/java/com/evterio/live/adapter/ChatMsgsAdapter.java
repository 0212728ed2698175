/*
 * Drives the live-room chat list. Each ChatMsg's type picks a view holder and layout, and every
 * holder receives the shared big-font flag and its message when it binds. Messages sit in one list
 * that grows through addItem or addItemList, and each insert or change is announced to
 * RecyclerView. addItemList also keeps another user's join notice pinned as the last row while new
 * messages arrive. Only comment holders receive the fans-name click listener.
 */
package com.evterio.live.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.adapter.viewholder.floatviewholder.AttentionViewHolder;
import com.evterio.live.adapter.viewholder.floatviewholder.CommentChatHolder;
import com.evterio.live.adapter.viewholder.floatviewholder.GiftNewsHolder;
import com.evterio.live.adapter.viewholder.floatviewholder.GroupForbiddenViewHolder;
import com.evterio.live.adapter.viewholder.floatviewholder.SystemNewsHolder;
import com.evterio.live.adapter.viewholder.floatviewholder.UserComeHolder;
import com.evterio.live.model.ChatMsg;
import com.evterio.ui.chat.BaseChatAdapter;
import com.evterio.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgsAdapter extends BaseChatAdapter<ChatMsg, CustomBaseHolder> {

    /**
     * Backing list: the constructor's list when it is non-empty, otherwise a new ArrayList.
     * getDatas returns this same object, so changes made through that reference are not announced
     * to RecyclerView.
     */
    private List<ChatMsg> mDatas;

    /**
     * Passed to new holders in onCreateViewHolder and reapplied to every holder in
     * onBindViewHolder, so recycled holders follow the latest value.
     */
    private boolean bigFont = false;

    private CommentClickListener fansNameClickListener;

    public ChatMsgsAdapter(List<ChatMsg> datas){
        // A list that ListUtils reports empty is replaced by a fresh ArrayList; any other list is
        // kept by reference, not copied.
        if (ListUtils.isEmpty(datas)){
            this.mDatas = new ArrayList<>();
        } else {
            this.mDatas = datas;
        }
    }


    public void setBigFont(boolean bigFont) {
        this.bigFont = bigFont;
        // Redraws every row because the flag affects all visible holders, not a single item.
        notifyDataSetChanged();
    }

    @Override
    public CustomBaseHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // TYPE_SYSTEM_NEWS, TYPE_PAUSE_LIVE_MSG and TYPE_LIVE_RESUME_MSG share the yellow system
        // layout; TYPE_GROUPFORBIDDEN_MSG and TYPE_EXIT_GROUPFORBIDDEN_MSG share the blue forbidden
        // layout. Any type not listed, including TYPE_NORMAL_TEXT for null messages, falls through
        // to a comment row.
        switch (viewType) {
            //进入房间用户
            case ChatMsg.TYPE_USERJOIN_TEXT:
                // Join notices share the normal-text layout with the default comment row but use
                // their own holder.
                return new UserComeHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.live_layout_normal_text, parent, false), bigFont);
            case ChatMsg.TYPE_SYSTEM_NEWS:
            case ChatMsg.TYPE_PAUSE_LIVE_MSG:
            case ChatMsg.TYPE_LIVE_RESUME_MSG:
                return new SystemNewsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.live_layout_yellow_text, parent, false), bigFont);
            case ChatMsg.TYPE_GIFT_MSG:
                return new GiftNewsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.live_layout_gift_text, parent, false), bigFont);

            case ChatMsg.TYPE_GROUPFORBIDDEN_MSG:
            case ChatMsg.TYPE_EXIT_GROUPFORBIDDEN_MSG:
                return new GroupForbiddenViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.live_layout_blue_text, parent, false), bigFont);
            case ChatMsg.TYPE_FOCUS_ANCHOR_MSG:
                return new AttentionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.live_layout_blue_text, parent, false), bigFont);
            default:
                break;
        }
        return new CommentChatHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_layout_normal_text, parent, false), bigFont);
    }

    @Override
    public void onBindViewHolder(final CustomBaseHolder holder, final int position){
        // Reapplied here because a recycled holder may have been built under an older bigFont
        // value.
        holder.setBigFont(bigFont);
        holder.bindData(mDatas.get(position), position);
        // The listener is set again on each bind, so replacing it reaches comment rows as they
        // rebind.
        if (holder instanceof CommentChatHolder) {
            CommentChatHolder chatHolder = (CommentChatHolder) holder;
            chatHolder.setFansNameClickListener(fansNameClickListener);
        }
    }

    public void setFansNameClickListener(CommentClickListener listener) {
        this.fansNameClickListener = listener;
    }

    @Override
    public int getItemViewType(int position){
        ChatMsg chatModel = mDatas.get(position);
        // A null entry maps to TYPE_NORMAL_TEXT, which onCreateViewHolder renders as a plain
        // comment row.
        if (chatModel == null) {
            return ChatMsg.TYPE_NORMAL_TEXT;
        }
        // The message's type field is returned unchanged; a value with no case in
        // onCreateViewHolder gets a comment row.
        return chatModel.type;
    }

    @Override
    public int getItemCount(){
        return ListUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    @Override
    public synchronized void removeItems(int position, int count){
    }

    @Override
    public List<ChatMsg> getDatas() {
        return mDatas;
    }

    @Override
    public synchronized void addItem(ChatMsg data){
        // The new message is appended, so its index is getItemCount()-1 once the add is done.
        mDatas.add(data);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public synchronized void addItemList(List<ChatMsg> data){
        // itemCount is 0 when ListUtils reports the batch empty; it is used only on the empty-list
        // path below.
        int itemCount = ListUtils.isEmpty(data) ? 0 : data.size();
        // With nothing in the list there is no last row to inspect, so the whole batch is appended
        // with one range notice.
        if (mDatas == null || mDatas.size() <= 0) {
            int beginPos = getItemCount();
            mDatas.addAll(data);
            notifyItemRangeInserted(beginPos, itemCount);
        } else {
            if (data != null && data.size() > 0) {
                for (ChatMsg msg : data) {
                    // Only the newest TYPE_USERJOIN_TEXT message from another user is kept at the
                    // bottom: a new one replaces such a last entry instead of stacking. E.g.
                    // three arrivals in one batch leave one row.
                    if (msg.type == ChatMsg.TYPE_USERJOIN_TEXT) {
                        // This branch runs only with a non-empty list, so index size-1 exists. The
                        // last row is read again on each pass, so messages already placed from the
                        // same batch are seen.
                        ChatMsg cacheMsg = mDatas.get(mDatas.size() - 1);
                        // If the last row is the current user's own join notice, it is not
                        // replaced; the new one is appended after it.
                        if (cacheMsg.type == ChatMsg.TYPE_USERJOIN_TEXT && !IService.getService(IUserData.class).getUserId().equals(cacheMsg.userId)) {
                            mDatas.set(mDatas.size() - 1, msg);
                            notifyItemChanged(mDatas.size() - 1);
                        } else {
                            mDatas.add(msg);
                            notifyItemInserted(mDatas.size() - 1);
                        }
                    } else {
                        ChatMsg cacheMsg = mDatas.get(mDatas.size() - 1);
                        // keep another user's TYPE_USERJOIN_TEXT message last, insert before it
                        if (cacheMsg.type == ChatMsg.TYPE_USERJOIN_TEXT && !IService.getService(IUserData.class).getUserId().equals(cacheMsg.userId)) {
                            // Example: rows [A, J], where J is another user's join notice; adding
                            // B gives [A, B, J]. The size is now 3, so B's index is size-2 = 1,
                            // which is what the notice reports.
                            mDatas.add(mDatas.size() - 1, msg);
                            notifyItemInserted(mDatas.size() - 2);
                        } else {
                            mDatas.add(msg);
                            notifyItemInserted(mDatas.size() - 1);
                        }
                    }
                }
            }
        }
    }


}
