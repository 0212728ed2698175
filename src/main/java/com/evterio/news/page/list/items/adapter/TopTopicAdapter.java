/*
 * Renders topic items through BaseQuickAdapter in one of two styles chosen by titleLocation. One
 * style puts text beside a 112×63 dp rounded image and allows up to three title lines; the other
 * is text only, with up to two lines. Both styles hide the video icon and duration and give the
 * row a 15 dp bottom margin. Both also set the title text, its color and 1 dp of extra line
 * spacing.
 */
package com.evterio.news.page.list.items.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.MyRoundedImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TopTopicAdapter extends BaseQuickAdapter<ModuleContentListData, BaseViewHolder> {
    private List<ModuleContentListData> moduleContentListDataList = new ArrayList<>();
    private Context context;
    private String titleLocation;
 public TopTopicAdapter(int layoutResId, @Nullable List<ModuleContentListData> data,Context context,String titleLocation) {
        super(layoutResId, data);
        this.context=context;
        this.moduleContentListDataList=data;
        this.titleLocation=titleLocation;
    }

    /**
     * A change affects rows bound after it; rows already bound keep their old style until they are
     * rebound.
     */
    public void setTitleLocation(String titleLocation) {
        this.titleLocation = titleLocation;
    }

    @Override
    public ModuleContentListData getItem(int position) {
        return this.getData().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override

    public int getItemCount() {
        // Counts the list passed to the constructor rather than asking the base class, so changes
        // to the rows must be made to that list.
        return moduleContentListDataList.size();
    }

    @Override
    protected void convert(BaseViewHolder holder, ModuleContentListData moduleContentListData) {
        holder.setGone(R.id.videoPlayIcon, false);
        holder.setGone(R.id.videoDurationTxt, false);
        LinearLayout left_right = holder.getView(R.id.ll_left_right);
        TextView textView = holder.getView(R.id.title2);
        DPUtils.dp2px(context, 1);
        int margin_bottom = DPUtils.dp2px(context, 15);
        int height = DPUtils.dp2px(context, 63);
        MyRoundedImageView iconPic = holder.getView(R.id.icon_pic);
  // Any value other than exactly "LeftTextRightImage" selects the text-only style, and
  // titleLocation must not be null.
  if(titleLocation.equals("LeftTextRightImage")) {
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) left_right.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, margin_bottom);
      left_right.setLayoutParams(layoutParams);
            iconPic.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParam = iconPic.getLayoutParams();
            // Height is 63 dp and width is 112 dp, both converted to pixels for the current
            // display density.
            layoutParam.height=height;
            layoutParam.width=DPUtils.dp2px(context, 112);
            iconPic.setLayoutParams(layoutParam);
            textView.setMaxLines(3);
            ImageBinder.bind(iconPic,moduleContentListData.getImageUrl(), R.drawable.default_img);
        }
        else{
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) left_right.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, margin_bottom);
      left_right.setLayoutParams(layoutParams);
            textView.setMaxLines(2);
            // GONE removes the image from layout, so the title takes the full row width.
            iconPic.setVisibility(View.GONE);
        }


        holder.setText(R.id.title2, moduleContentListData.getSourceTitle());
        holder.setTextColor(R.id.title2, ContextCompat.getColor(context,  R.color.news_title_color));

   setLineSpacingDp(textView,1);
    }

    /**
     * Converts spacingDp to pixels using the display metrics and adds it as extra spacing with a
     * 0.95 multiplier. For example, 1 dp at density 3.0 adds 3 px per line.
     */
    private void setLineSpacingDp(TextView textView, float spacingDp) {
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, textView.getResources().getDisplayMetrics());
        textView.setLineSpacing(applyDimension, 0.95f);
    }
}
