/*
 * Navigation row with two image buttons: one calls Router.launchMyMediaNumActivity and the other
 * Router.launchMoreMediaNumActivity, each with an empty bundle.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.router.Router;
import com.evterio.news.R;

//我的账号关注列表、更多关注
public class ItemNavMediaFollowViewHolder extends LinearLayout {

    private Context context;
    private ImageView iv_my_follow;
    private ImageView iv_more_follow;

    /**
     * Delegates to the two-argument constructor, which already inflates the row, stores context
     * and wires both buttons.
     */
    public ItemNavMediaFollowViewHolder(Context context) {
        this(context,null);
        this.context = context;
    }

    /**
     * Inflates item_nav_media_number into this layout and binds both click listeners during
     * construction, so no setup call is needed before use.
     */
    public ItemNavMediaFollowViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_nav_media_number,this);
        iv_my_follow = findViewById(R.id.iv_my_follow);
        iv_more_follow = findViewById(R.id.iv_more_follow);
        this.context = context;
        iv_my_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // The listeners use the constructor's context parameter, captured when they are
                // created.
                Router.launchMyMediaNumActivity(context, data);
            }
        });
        iv_more_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                Router.launchMoreMediaNumActivity(context, data);
            }
        });
    }

    public void setNavName(String name){
    }


}
