// Stand-in for the in-house share/sign-in UI wrapper over Umeng social (com.umeng_social_sdk_res_lib),
// a vendor module on no registry.
// The share grid as a popup at the bottom of the window: one cell per ShareGridItem (label, badge
// count, selected state); a tap goes to the listener with the cell's position and closes the popup.
package com.umeng_social_sdk_res_lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePopGridWindow extends PopupWindow {

    private final Context context;
    private final GridView gridView;
    private List<ShareGridDataUtil.ShareGridItem> data = new ArrayList<>();
    private AdapterView.OnItemClickListener listener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            ShareGridDataUtil.ShareGridItem item = data.get(position);
            String text = item.label;
            if (item.badgeCount > 0) {
                text += " " + item.badgeCount;
            }
            cell.setText(text);
            cell.setGravity(Gravity.CENTER);
            int padding = dp(12);
            cell.setPadding(padding, padding, padding, padding);
            cell.setTextColor(item.selected ? item.badgeColor : Color.DKGRAY);
            return cell;
        }
    };

    public SharePopGridWindow(Context context) {
        super(context);
        this.context = context;
        gridView = new GridView(context);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(gridView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShareGridAdaptorData(List<ShareGridDataUtil.ShareGridItem> items) {
        data = items == null ? new ArrayList<ShareGridDataUtil.ShareGridItem>() : items;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the grid at the bottom of the parent's window.
     */
    public void show(View parent) {
        adapter.notifyDataSetChanged();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
