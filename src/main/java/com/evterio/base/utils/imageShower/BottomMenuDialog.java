/*
 * Bottom sheet with an optional title, a vertical list of text items and a cancel button. The
 * constructor is private, so instances come only from Builder. Builder collects texts and
 * listeners in two parallel lists and builds the views and window settings in create.
 */
package com.evterio.base.utils.imageShower;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单：标题 + 若干菜单项 + 取消
 * 用 Builder 构建：new Builder(context).setTitle(..).addMenu(文字, 点击).create()
 */
public class BottomMenuDialog extends Dialog {

    private BottomMenuDialog(Context context) {
        // Called only from Builder.create, which then fills in the content and configures the
        // window.
        super(context, R.style.ActionSheetDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * menuTexts and menuListeners grow together in addMenu, so index i of one always belongs
         * to index i of the other.
         */
        private final List<String> menuTexts = new ArrayList<>();
        private final List<View.OnClickListener> menuListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 添加一个菜单项，点击后是否关闭由监听自己决定
         */
        public Builder addMenu(String text, View.OnClickListener listener) {
            // A null listener is stored as it is, and the item then does nothing when tapped.
            menuTexts.add(text);
            menuListeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            // Each create call builds a new dialog from the current lists, so one Builder can
            // produce several identical dialogs.
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the root's own layout params are not applied; the
            // window size is set further down instead.
            View root = inflater.inflate(R.layout.base_bottom_menu_dialog, null);
            TextView tvTitle = root.findViewById(R.id.bottom_menu_title);
            LinearLayout menuContainer = root.findViewById(R.id.bottom_menu_container);
            TextView tvCancel = root.findViewById(R.id.bottom_menu_cancel);

            // An empty or null title hides the title view instead of leaving a blank line.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            for (int i = 0; i < menuTexts.size(); i++) {
                // Inflating with the container as parent, without attaching, applies the item's
                // LinearLayout params. The item layout's root must be a TextView for the cast to
                // succeed.
                TextView item = (TextView) inflater.inflate(R.layout.base_bottom_menu_item, menuContainer, false);
                item.setText(menuTexts.get(i));
                item.setOnClickListener(menuListeners.get(i));
                menuContainer.addView(item);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; no callback is fired.
                    dialog.dismiss();
                }
            });

            // The window feature must be requested before setContentView adds content, or the
            // request fails.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            // A tap outside the sheet also dismisses it.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full screen width and content height, together with the bottom gravity, pin the
                // sheet to the lower edge.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
