/*
 * Hosts the saved-items list screen. launch passes a title and a type as intent extras, and
 * onCreate adds a CollectionFragment built from those extras to the content frame.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

public class CollectionActivity extends BaseActivity {

    public static void launch(Context context, String title, String type){
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar always shows this fixed title; the "title" extra only reaches the fragment.
        String title = "我的收藏";
        initTitle(title);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout_content_place, CollectionFragment.newInstance(getIntent().getStringExtra("title"), getIntent().getStringExtra("type")))
                    .commit();
        }

    }
}
