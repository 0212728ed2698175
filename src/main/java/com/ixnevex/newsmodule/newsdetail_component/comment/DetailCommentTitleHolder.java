/*
 * Drives the header and see-more parts of a detail comment block. initView binds the views from a
 * root that holds both inflated layouts and tints the divider, title text and title bar with the
 * app's main color. setStyles then applies the component's title type, alignment and see-more
 * placement, and it uses those bound views, so initView must run first. Every click it registers
 * opens CommentActivity with articleItem as the "data" extra.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONObject;

public class DetailCommentTitleHolder implements View.OnClickListener {


    Context mContext;
    /**
     * Set by the owner before any click; this is the value CommentActivity receives.
     */
    public ArticleItem articleItem;

    public DetailCommentTitleHolder(Context context) {
        mContext = context;
    }

    protected View dividerLine;
    protected View topLayoutRect;
    protected View moreTextContainer;
    //标题部分
    //文字
    protected RelativeLayout textTitleContainer;
    protected TextView titleNameText;
    protected View titleRect;
    //右面的更多;
    protected TextView moreText;
    //图片
    protected NetImageViewE imageTitile;
    //查看更多;
    protected TextView checktoSeeMore;


    public void initView(View rootView) {
        dividerLine = Utility.findViewById(rootView, R.id.dividerLine);
        dividerLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        topLayoutRect = Utility.findViewById(rootView, R.id.topLayoutRect);
        moreTextContainer = Utility.findViewById(rootView, R.id.moreTextContainer);
        textTitleContainer = (RelativeLayout) Utility.findViewById(rootView, R.id.textTitleContainer);
        titleNameText = (TextView) Utility.findViewById(rootView, R.id.titleNameText);
        moreText = (TextView) Utility.findViewById(rootView, R.id.moreText);
        titleRect = Utility.findViewById(rootView, R.id.titleRect);
        imageTitile = (NetImageViewE) Utility.findViewById(rootView, R.id.imageTitile);
        imageTitile.defaultBackGroundColor=Color.TRANSPARENT;
        checktoSeeMore = (TextView) Utility.findViewById(rootView, R.id.checktoSeeMore);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor();
        titleNameText.setTextColor(mainColor);
        titleRect.setBackgroundColor(mainColor);

    }

    public void setStyles(ComponentItem componentItem) {

        // Defaults apply when other_field is missing: position 0 (right side) and an empty label.
        // The see-more string is used only when other_field exists but lacks more_name.
        int moreposition = 0;
        String morename = "";
        try {
            JSONObject json = componentItem.orginDataObject.optJSONObject("other_field");
            if (null != json) {
                moreposition = json.optInt("more_position", 0);
                morename = json.optString("more_name", mContext.getString(R.string.Jinghua_seeMore));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // show_more 0 hides both more controls and registers no click listener.
        if (componentItem.getShow_more() == 0) {
            moreText.setVisibility(View.GONE);
            checktoSeeMore.setVisibility(View.GONE);
        } else {
            // more_position 1 puts a labeled link at the bottom. Any other value, e.g. 0 or 2,
            // shows the right-hand more text and makes the container and the whole top bar
            // clickable.
            if (moreposition == 1) {//底部
                moreText.setVisibility(View.GONE);
                checktoSeeMore.setVisibility(View.VISIBLE);
                checktoSeeMore.setText(morename);
                checktoSeeMore.setOnClickListener(this);
            } else {//右面
                moreText.setVisibility(View.VISIBLE);
                checktoSeeMore.setVisibility(View.GONE);
                moreTextContainer.setOnClickListener(this);
                topLayoutRect.setOnClickListener(this);
            }

        }

        // Both dimensions serve as padding for the top bar in the text and image title cases.
        int topAndBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        int leftAndRightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);

        if (componentItem.getTitle_type() == 1) {//文字标题
            textTitleContainer.setVisibility(View.VISIBLE);
            imageTitile.setVisibility(View.GONE);
            topLayoutRect.setPaddingRelative(leftAndRightMargin, topAndBottomMargin, leftAndRightMargin, topAndBottomMargin);
            titleNameText.setText(componentItem.getTitle());
            titleRect.setVisibility(View.VISIBLE);
            titleNameText.setVisibility(View.VISIBLE);

            // text_align 1 centers the title in its parent, hides titleRect and shows the divider.
            // Other values keep the inflated placement and hide the divider.
            if(componentItem.getText_align() == 1){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.alignWithParent=true;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, titleNameText.getId());
                titleNameText.setLayoutParams(lp);
                titleNameText.setGravity(Gravity.CENTER);
                titleRect.setVisibility(View.GONE);
                dividerLine.setVisibility(View.VISIBLE);
            }else{
                dividerLine.setVisibility(View.GONE);
            }

        } else if (componentItem.getTitle_type() == 2) {//图片标题
            imageTitile.setVisibility(View.VISIBLE);

            topLayoutRect.setPaddingRelative(leftAndRightMargin, topAndBottomMargin, leftAndRightMargin, topAndBottomMargin);

            // For image titles, the title string is handed to load as the image source, and
            // textTitleContainer keeps its prior visibility.
            imageTitile.load(componentItem.getTitle());
            titleRect.setVisibility(View.GONE);
            titleNameText.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);

        } else if (componentItem.getTitle_type() == 3) {//不显示标题
            titleRect.setVisibility(View.GONE);
            titleNameText.setVisibility(View.GONE);
            imageTitile.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The same target for every registered view: bottom link, right-hand container or top bar.
        Intent intent = new Intent();
        intent.setClass(mContext, CommentActivity.class);
        intent.putExtra("data", articleItem);
        mContext.startActivity(intent);
    }



}
