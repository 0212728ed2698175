/*
 * Builds one comment row as a single spanned line: the commenter's name, then " 回复 " and the name
 * being replied to if there is one, then the str_to text and the content. Spans added over that
 * text make each name tappable, which opens that user's fans view, and make the content tappable,
 * which starts a reply. The spans also recolor both names. Admin comments get a badge image over a
 * leading space and their own background and name colors. Every tap goes to the one
 * CommentClickListener set through setFansNameClickListener.
 */
package com.evterio.live.adapter.viewholder.fragmentviewholder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.widget.CenterAlignImageSpan;
import com.evterio.live.widget.ClickSpan;

public class CommentChatHolder extends CustomBaseHolder {

    /**
     * Every click span reads this field only when a tap happens, so the listener can be set after
     * bindData runs. While it is null, taps do nothing.
     */
    private CommentClickListener fansNameClickListener;

    public CommentChatHolder(View itemView, boolean isBigFont) {
        super(itemView, isBigFont);
    }

    public void bindData(Object data, int position) {
        ChatMsg chatMsg = (ChatMsg) data;
        // identity is copied into a final local so that the anonymous click and draw callbacks
        // below can read it.
        final String identity = chatMsg.identity;
        TextView tv = getView(R.id.tv_normal_text_msg);
        SkinUtils.setTextColor(tv, R.color.white, R.color.color_2D2931);
        if (bigFont){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,bigFontSize);
        }else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,defaultFontSize);
        }
        StringBuilder stringBuilder = new StringBuilder();
        String name = chatMsg.doCommentName;
        // For admins the name grows by one character, so every later offset built from
        // name.length() covers this space. For example, "Ann" becomes " Ann" with length 4.
        if ("admin".equals(identity)) {
            // leave room for the official badge drawn over the first character
            name = " " + name;
            SkinUtils.setViewBackgroud(tv, R.drawable.live_bg_normal_admin_text, R.drawable.live_bg_light_admin_text);
        }else{
            SkinUtils.setViewBackgroud(tv, R.drawable.live_bg_normal_text, R.drawable.live_bg_light_text);
        }
        stringBuilder.append(name);
        // The commenter span reports doCommentId with the commenter's own identity, whereas the
        // reply-target span reports beCommentedId with beCommentedIdentity.
        ClickSpan doNameClickSpan = new ClickSpan(new ClickSpan.ClickListener() {
            @Override
            public void onClick(View view) {
                if (fansNameClickListener != null) {
                    fansNameClickListener.onShowFans(chatMsg.doCommentId, identity);
                }
            }
        });

        boolean hasBeCommentedName = false;
        // Both the id and the name must be non-empty. Otherwise the reply segment is left out
        // entirely and no second name span is added.
        if (!TextUtils.isEmpty(chatMsg.beCommentedId) && !TextUtils.isEmpty(chatMsg.beCommentedName)) {
            hasBeCommentedName = true;
            stringBuilder.append(" 回复 ");
            stringBuilder.append(chatMsg.beCommentedName);
        }
        // The str_to text sits between the names and the content. Its length is never counted,
        // because the content span finds its start with indexOf.
        stringBuilder.append(itemView.getContext().getResources().getString(R.string.str_to));
        stringBuilder.append(chatMsg.content);
        SpannableString spannableString = new SpannableString(stringBuilder);
        // This span covers the full name, including the admin leading space, so a tap on the badge
        // also opens the commenter's fans view.
        spannableString.setSpan(doNameClickSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startIndex = 0;
        if (hasBeCommentedName) {
            ClickSpan toNameClickSpan = new ClickSpan(new ClickSpan.ClickListener() {
                @Override
                public void onClick(View view) {
                    if (fansNameClickListener != null) {
                        fansNameClickListener.onShowFans(chatMsg.beCommentedId, chatMsg.beCommentedIdentity);
                    }
                }
            });

            // The offset follows from the append order, so it never falls inside the commenter's
            // name, even when one name contains the other.
            // The replier's name plus " 回复 " (4 chars) gives the offset. For "Tom" replying to
            // "Tom", the text is "Tom 回复 Tom" and toNameStart = 3 + 4 = 7.
            int toNameStart = name.length() + 4;
            spannableString.setSpan(toNameClickSpan, toNameStart, toNameStart + chatMsg.beCommentedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // An UnderlineSpan subclass is used here only as a color span. updateDrawState runs at
            // draw time, so the color follows SkinUtils.isBlack() whenever the text is drawn, and
            // setUnderlineText(false) hides the underline.
            spannableString.setSpan(new UnderlineSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            if (SkinUtils.isBlack()) {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username));
                                            } else {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_4C8CF5));
                                            }
                                            ds.setUnderlineText(false);
                                        }
                                    }, toNameStart,
                    toNameStart + chatMsg.beCommentedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//like textView link
        }

        // This colors the commenter's name by both skin and admin status, giving four possible
        // colors. startIndex is 0 here, so the range matches the click span set on the name.
        spannableString.setSpan(new UnderlineSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        if (SkinUtils.isBlack()) {
                                            if ("admin".equals(identity)) {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_F5CD85));
                                            } else {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username));
                                            }
                                        } else {
                                            if ("admin".equals(identity)) {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_CF964B));
                                            } else {
                                                ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_4C8CF5));
                                            }
                                        }
                                        ds.setUnderlineText(false);
                                    }
                                },
                startIndex, startIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A tap on the content part calls onReply with the whole ChatMsg and not just an id.
        ClickSpan itemClickSpan = new ClickSpan(new ClickSpan.ClickListener() {
            @Override
            public void onClick(View view) {
                if (fansNameClickListener != null) {
                    fansNameClickListener.onReply(chatMsg);
                }
            }
        });
        // The range runs from where the content is found in the built text to the end of that
        // text. With "Tom", no reply target and content "hi", it starts at 3 plus the length of
        // the str_to text.
        spannableString.setSpan(itemClickSpan, stringBuilder.toString().indexOf(chatMsg.content), stringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The badge needs the leading space that was added to the name. That space is why the
        // image spans exactly index 0 to 1.
        if ("admin".equals(identity)) {
            Drawable drawable = tv.getContext().getResources().getDrawable(R.drawable.item_live_official);
            // Bounds are set to the drawable's minimum size because an ImageSpan draws its
            // drawable at its bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, 1,
                    ImageSpan.ALIGN_BASELINE);
        }
        tv.setText(spannableString);
        // LinkMovementMethod routes taps on the text to its click spans. Without it, the spans set
        // above would not respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only one listener is kept, and calling this again replaces it.
     */
    public void setFansNameClickListener(CommentClickListener fansNameClickListener) {
        this.fansNameClickListener = fansNameClickListener;
    }
}
