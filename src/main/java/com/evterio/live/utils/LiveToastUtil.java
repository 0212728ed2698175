/*
 * Shows a long toast centred on screen, using a custom layout in place of the standard toast view.
 */
package com.evterio.live.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.live.R;

public class LiveToastUtil {

    public static void showToast(Context context, String tip) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, and its view with id message must be a TextView
        // to receive the tip.
        View view = inflater.inflate(R.layout.live_toast_layout, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(tip);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
