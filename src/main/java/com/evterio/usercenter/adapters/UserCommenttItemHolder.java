/*
 * Fills one comment row. Content, time and title come from the comment bean, while the name and
 * avatar come from the IUserData service, so every row shows the same name and picture. It also
 * sets a click handler on the title area that opens the commented item's detail page through
 * JumpUtils2. setItemHolderData runs on every bind, and it refreshes each field and the click
 * handler for the bean at that position.
 */
package com.evterio.usercenter.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.DocPropertyInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.usercenter.R;
import com.evterio.usercenter.baseview.CollapsedTextView;
import com.evterio.usercenter.bean.MyCommentInfo;

public class UserCommenttItemHolder extends RecyclerView.ViewHolder {

    View rootVIew;
    public ImageView header_icon;
    public TextView commentUser;
    public TextView commentTime;
    protected CollapsedTextView commentContent;
    public TextView user_comment_url;
    LinearLayout mTitleLayout;

    /**
     * Resolves all child views once per holder; setItemHolderData only writes to them.
     */
    public UserCommenttItemHolder(View rootView) {
        super(rootView);
        rootVIew = rootView;
        header_icon = (ImageView) rootView.findViewById(R.id.header_icon);
        commentUser =  (TextView)rootVIew.findViewById(R.id.commentUser);
        commentTime = (TextView)rootVIew.findViewById(R.id.commentTime);
        commentContent = (CollapsedTextView)rootVIew.findViewById(R.id.commentContent);
        user_comment_url = rootVIew.findViewById(R.id.user_comment_url);
        mTitleLayout = rootView.findViewById(R.id.usercoment_ll2);
    }

    public void setItemHolderData(MyCommentInfo.CommentDataListBean commentdata, Context context) {
        commentContent.setText(commentdata.getContent());
        commentTime.setText(commentdata.getCtime());

        IUserData userDataService = IService.getService(IUserData.class);
        String userName = userDataService.getNickName();
        // Empty nickname keeps the previous text of a recycled row.
        if (ObjectUtils.notEmpty(userName)) {
            commentUser.setText(userName);
        }
        // Unlike the nickname, an empty title is written as "" explicitly, so a reused row never
        // shows an older comment's title.
        if (ObjectUtils.notEmpty(commentdata.getTitle())) {
            user_comment_url.setText(commentdata.getTitle());
        } else {
            user_comment_url.setText("");
        }

        String headUrl = userDataService.getUserHead();
        // The drawable resource is passed along as the third argument in case the URL gives no
        // image.
        ImageBinder.bindCircleImage(header_icon, headUrl, R.drawable.new_user_logo_login);

        // The handler is set again on every bind, so the captured bean matches the row's current
        // position and not an earlier one.
        setOnTitleClickListener(commentdata, context);
    }


    protected void setOnTitleClickListener(MyCommentInfo.CommentDataListBean commentdata, Context context) {
        mTitleLayout.setOnClickListener(v -> {
            if (commentdata == null) return;
            // Builds the jump target from three bean fields: source type, source id and article
            // type. The article type is wrapped in a DocPropertyInfo.
            ModuleContentListData moduleData = new ModuleContentListData();
            moduleData.setSourceType(commentdata.getStype());
            moduleData.setSourceId(commentdata.getSid());
            DocPropertyInfo doc = new DocPropertyInfo();
            doc.setArticleType(commentdata.getArticleType());
            moduleData.setDocProperty(doc);
            JumpUtils2.jumpDetailPage(context, moduleData);
        });
    }

}
