/*
 * Holds the tag item's TextView, found once when the holder is created so binding does not search
 * the view again.
 */
package com.evterio.usercenter.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.usercenter.R;

class TagViewHolder extends RecyclerView.ViewHolder{

    public TextView tvTag;
    public TagViewHolder(View itemView) {
        super(itemView);
        tvTag = itemView.findViewById(R.id.tv_item_tag);
    }
}
