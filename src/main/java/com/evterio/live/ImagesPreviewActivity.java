/*
 * Opens a full-screen image viewer on a list of image strings at a given start index, and finishes
 * the activity when the viewer reports that it has closed.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.imageShower.CloseListener;
import com.evterio.base.utils.imageShower.ImageShowerUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesPreviewActivity extends BaseActivity {

    public static void launch(Context context, List<String> images,int current){
        Intent intent = new Intent(context, ImagesPreviewActivity.class);
        // The list is cast, so the caller has to pass an ArrayList; any other List type fails
        // here.
        intent.putStringArrayListExtra("images", (ArrayList<String>) images);
        intent.putExtra("position", current);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_images_preview_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        List<String> images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        // A missing or empty list shows nothing, so the activity stays open with only its layout;
        // the index defaults to 0 and is passed through without a range check.
        if (images != null && images.size() > 0 ) {
            new ImageShowerUtil(this)
                    .show(images, position, new CloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
        }
    }
}
