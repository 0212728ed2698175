/*
 * Builds one tappable comment line in a single SpannableString: the commenter's name, an optional
 * reply target, a separator string from resources, and then the message text. Name spans call the
 * listener's onShowFans with that user's id and identity, and the content span calls onReply with
 * the whole message. An admin comment gets a leading space that a centered official badge image
 * then covers, plus its own name color and background. Taps do nothing until
 * setFansNameClickListener supplies a listener.
 */
package com.evterio.live.adapter.viewholder.floatviewholder;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evterio.live.R;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.adapter.viewholder.CustomBaseHolder;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.widget.CenterAlignImageSpan;
import com.evterio.live.widget.ClickSpan;

public class CommentChatHolder extends CustomBaseHolder {

    /**
     * Read when a span is tapped rather than at bind time, so a listener set after binding still
     * receives later clicks.
     */
    private CommentClickListener fansNameClickListener;

    public CommentChatHolder(View itemView, boolean bigFont) {
        super(itemView, bigFont);
    }

    @Override
    public void bindData(@NonNull Object model, int position) {
        final ChatMsg chatMsg = (ChatMsg) model;
        final String identity = chatMsg.identity;
        TextView textView = getView(R.id.tv_normal_text_msg);
        if (bigFont) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigFontSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFontSize);
        }
        StringBuilder content = new StringBuilder();
        String fansName = chatMsg.doCommentName;
        // The extra leading space is the slot the badge image covers at index 0, so every name
        // offset below includes it.
        if ("admin".equals(identity)) {//管理员显示官方标识
            fansName = " " + fansName;
            textView.setBackgroundResource(R.drawable.live_bg_normal_admin_text);
        } else {
            textView.setBackgroundResource(R.drawable.live_bg_normal_text);
        }
        content.append(fansName);

        boolean isReply = false;
        ClickSpan clickSpan = new ClickSpan(new ClickSpan.ClickListener() {
            @Override
            public void onClick(View view) {
                if (fansNameClickListener != null) {
                    fansNameClickListener.onShowFans(chatMsg.doCommentId, identity);
                }
            }
        });
        // A non-empty beCommentedId is what marks the comment as a reply, and the target's name is
        // then placed between the commenter's name and the separator.
        if (!TextUtils.isEmpty(chatMsg.beCommentedId)) {
            isReply = true;
            content.append(" 回复 ").append(chatMsg.beCommentedName);
        }
        content.append(itemView.getContext().getResources().getString(R.string.str_to));

        content.append(chatMsg.content);
        SpannableString ss = new SpannableString(content);
        // The name span covers fansName including any admin space, so tapping the badge also opens
        // the commenter.
        ss.setSpan(clickSpan, 0, fansName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isReply) {
            ClickSpan replySpan = new ClickSpan(new ClickSpan.ClickListener() {
                @Override
                public void onClick(View view) {
                    if (fansNameClickListener != null) {
                        fansNameClickListener.onShowFans(chatMsg.beCommentedId, chatMsg.beCommentedIdentity);
                    }
                }
            });
            // Skip past the commenter's name (with any admin leading space) plus the four chars of
            // " 回复 "; e.g. name "Tom" gives start 7.
            int start = fansName.length() + 4;
            ss.setSpan(replySpan, start, start + chatMsg.beCommentedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gives the target name the ordinary username color whatever that user's identity is.
            ss.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置文字的颜色
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username));
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            }, start, start + chatMsg.beCommentedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Set on the same range as the commenter click span and supplies the name's look; admins
        // get a separate color from everyone else.
        ss.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 设置文字的颜色
                if ("admin".equals(identity)) {
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_F5CD85));
                } else {
                    ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.color_chat_username));
                }
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, fansName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickSpan contentClickSpan = new ClickSpan(new ClickSpan.ClickListener() {
            @Override
            public void onClick(View view) {
                if (fansNameClickListener != null) {
                    fansNameClickListener.onReply(chatMsg);
                }
            }
        });
        // The reply span runs from where the message text is found in the built string through to
        // the end of the line.
        ss.setSpan(contentClickSpan, content.toString().indexOf(chatMsg.content), content.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if ("admin".equals(identity)) {
            //显示官方标识
            Drawable drawable = textView.getContext().getResources().getDrawable(R.drawable.item_live_official);
            // The image span cannot draw the drawable until its bounds are set; the drawable's
            // minimum size is used as it is.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            // Covers only index 0, the space added for admins, so the badge replaces that space
            // and no letter of the name; for example " Tom" shows the badge followed by "Tom".
            ss.setSpan(imageSpan, 0, 1, 1);
        }
        textView.setText(ss);
        // Without this movement method, taps on the text would not be dispatched to the click
        // spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setFansNameClickListener(CommentClickListener fansNameClickListener) {
        this.fansNameClickListener = fansNameClickListener;
    }
}
