/*
 * Static helpers that bind one description into a two-line preview TextView plus a hidden overlay
 * holding a scrollable copy of the full text. bind always starts with cancelPending, which drops
 * any queued truncation check stored in the preview's tag and clears all click listeners, so a
 * recycled row never keeps the previous text's state. After setting the text, bind posts a check
 * that runs once the preview has a Layout, and only then makes the preview clickable to expand.
 * expand and collapse just swap visibility between the preview and the overlay.
 */
package com.evterio.shortvideo.detail;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evterio.shortvideo.R;

/**
 * 小视频描述的收起 / 展开。
 * <p>收起时只显示{@link #COLLAPSED_LINES}行; 布局后发现显示不下(超出行数或被省略)时, 点击收起的文字
 * 打开覆盖层, 在可滚动的面板里显示全文, 点击覆盖层或面板收回。
 * 检查行数的任务记在收起的TextView上, 列表复用这一行时用cancelPending取消。
 */
public class ShortVideoDescExpandHelper {

    /**
     * 收起时显示的行数
     */
    public static final int COLLAPSED_LINES = 2;

    /**
     * 标题和描述合成一段: 两者都有且不相同时标题在前、换行接描述, 否则取不为空的那个; 去掉首尾空白
     */
    public static String mergeVideoDesc(String title, String desc) {
        // Examples: (" A ", "B") gives A, a newline, then B; ("A", "A") gives "A"; (null, " B ")
        // gives "B".
        String t = title == null ? "" : title.trim();
        String d = desc == null ? "" : desc.trim();
        if (TextUtils.isEmpty(t)) {
            return d;
        }
        if (TextUtils.isEmpty(d) || d.equals(t)) {
            return t;
        }
        return t + "\n" + d;
    }

    /**
     * 绑定一段描述; 为空时不显示收起的文字
     */
    public static void bind(final TextView collapsed, final FrameLayout overlay, final LinearLayout panel,
                            final ScrollView scroll, final TextView full, String text) {
        cancelPending(collapsed, overlay, panel, scroll, full);
        if (TextUtils.isEmpty(text)) {
            collapsed.setText("");
            full.setText("");
            collapsed.setVisibility(View.GONE);
            return;
        }
        collapsed.setVisibility(View.VISIBLE);
        collapsed.setMaxLines(COLLAPSED_LINES);
        collapsed.setEllipsize(TextUtils.TruncateAt.END);
        collapsed.setText(text);
        full.setText(text);

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse(collapsed, overlay);
            }
        };
        overlay.setOnClickListener(close);
        panel.setOnClickListener(close);

        Runnable check = new Runnable() {
            @Override
            public void run() {
                // The check clears its own tag first, so a later cancelPending does not try to
                // remove a runnable that has already run.
                collapsed.setTag(R.id.video_desc_collapsed, null);
                // When the text fits, no click listener is set, so short descriptions cannot open
                // the overlay.
                if (isTruncated(collapsed)) {
                    collapsed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expand(collapsed, overlay, scroll);
                        }
                    });
                }
            }
        };
        collapsed.setTag(R.id.video_desc_collapsed, check);
        // Posting defers the check until the TextView has been laid out with the new text.
        collapsed.post(check);
    }

    /**
     * 取消还没执行的行数检查, 收回覆盖层, 去掉点击
     */
    public static void cancelPending(TextView collapsed, FrameLayout overlay, LinearLayout panel,
                                     ScrollView scroll, TextView full) {
        Object pending = collapsed.getTag(R.id.video_desc_collapsed);
        if (pending instanceof Runnable) {
            collapsed.removeCallbacks((Runnable) pending);
        }
        collapsed.setTag(R.id.video_desc_collapsed, null);
        collapsed.setOnClickListener(null);
        // Clearing the listener alone leaves the view clickable, so clickability is turned off
        // too; bind sets the preview's visibility right after this call.
        collapsed.setClickable(false);
        overlay.setOnClickListener(null);
        panel.setOnClickListener(null);
        overlay.setVisibility(View.GONE);
        // Resets the panel so the next expansion starts at the top.
        scroll.scrollTo(0, 0);
    }

    private static boolean isTruncated(TextView collapsed) {
        Layout layout = collapsed.getLayout();
        if (layout == null) {
            // A missing layout, for example before the first measure, counts as not truncated.
            return false;
        }
        int lines = layout.getLineCount();
        if (lines > COLLAPSED_LINES) {
            return true;
        }
        // Example: two lines whose last line has 5 ellipsized characters returns true; zero lines
        // returns false.
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    private static void expand(TextView collapsed, FrameLayout overlay, ScrollView scroll) {
        scroll.scrollTo(0, 0);
        overlay.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the preview's space, so surrounding views do not shift
        // while the overlay is shown.
        collapsed.setVisibility(View.INVISIBLE);
    }

    private static void collapse(TextView collapsed, FrameLayout overlay) {
        overlay.setVisibility(View.GONE);
        collapsed.setVisibility(View.VISIBLE);
    }
}
