/*
 * Binds each fan record to one list row: the avatar from getThumbnail with default_img passed as
 * the fallback drawable, the user name, and getCtime shown as a relative date by
 * RelativeDateFormat.
 */
package com.evterio.usercenter.myfans;

import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFansAdapter extends BaseQuickAdapter<MyFansInfo, BaseViewHolder> {

    public MyFansAdapter(int layoutResId, List<MyFansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyFansInfo myFansInfo) {

        ImageBinder.bind((ImageView)baseViewHolder.getView(R.id.fansIcon),
                myFansInfo.getThumbnail(),
                R.drawable.default_img);

        baseViewHolder.setText(R.id.fansName, myFansInfo.getUserName());
        baseViewHolder.setText(R.id.focusTime, RelativeDateFormat.format(myFansInfo.getCtime()));

    }

}
