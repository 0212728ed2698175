/*
 * A self-loading comment block for an article detail page. It stays hidden while
 * setDetailComponent asks ComponentRelativeInvoker for the first page, with this view as the
 * callback. On a successful, non-empty result it inflates the title and see-more layouts around a
 * generated frame, embeds a Comment fragment holding the received data, and becomes visible.
 * Otherwise it removes itself from its parent and releases the invoker.
 */
package com.ixnevex.newsmodule.newsdetail_component.comment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;

/**
 * 评论类型的控件
 */
public class CommentComponent extends BaseDetaiComponentView implements DataInvokeCallBack<CommentListDataReciver> {

    int pageNum = 1;
    /**
     * Default page size, replaced by the component item's page value before the request is sent.
     */
    int perPageCount = 10;
    FrameLayout commentFrameLayout;
    CommentListDataReciver dataReciver;
    DetailCommentTitleHolder titleHolder;

    ArticleItem articleItem;
    ComponentItem componentItem;
    ComponentRelativeInvoker componentRelativeInvoker = new ComponentRelativeInvoker(this);

    public CommentComponent(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        this.setVisibility(GONE);
    }

    /**
     * Children are appended to this view in order: title layout, comment frame, then see-more
     * layout. titleHolder then finds its views across both inflated layouts.
     */
    protected void initLayout() {
        //inflater a title
        LayoutInflater.from(mContext).inflate(R.layout.detail_comment_toptile, this);
        commentFrameLayout = new FrameLayout(mContext);
        // A generated id lets the fragment transaction in setupView target this frame.
        commentFrameLayout.setId(FrameLayout.generateViewId());
        this.addView(commentFrameLayout, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        LayoutInflater.from(mContext).inflate(R.layout.seemore_layout, this);
        titleHolder = new DetailCommentTitleHolder(mContext);
        titleHolder.initView(this);
        // The holder needs the article to open the comment screen on click.
        titleHolder.articleItem=articleItem;
        titleHolder.setStyles(componentItem);

    }

    public void setDetailComponent(ArticleItem articleItem, ComponentItem componentItem) {
        this.articleItem = articleItem;
        UserInfo userInfo = UserInfo.getUserInfo(mContext);
        perPageCount = componentItem.getPage();
        // The user id is sent only for a logged-in user, and vid only for video articles; both
        // fall back to an empty string.
        componentRelativeInvoker.getContentComponent(componentItem.getId() + "", articleItem.getId() + "", userInfo.isLogin() ? userInfo.getUserid() : "", NewsType.VIDEO == articleItem.getType() ? articleItem.getVid() : "", pageNum, perPageCount, new CommentListDataReciver());
        this.componentItem = componentItem;
    }

    void setupView() {
        if (null != fragmentManager) {

            Comment comment = new Comment();
            // The fragment receives the already loaded receiver directly rather than through the
            // bundle.
            comment.dataReciver = dataReciver;

            Bundle arguments = new Bundle();
            arguments.putParcelable("data", articleItem);
            arguments.putBoolean("tag", true);
            comment.setArguments(arguments);
            FragmentTransaction tansation = fragmentManager.beginTransaction();
            tansation.replace(commentFrameLayout.getId(), comment);
            tansation.show(comment);
            tansation.commit();
            View v=new View(mContext);
        }

    }


    @Override
    public void success(CommentListDataReciver message) {
        // A null message, a false state, or a null or empty list all lead to destory.
        if (message != null && message.state && message.commentList != null && message.commentList.size() != 0) {
            this.dataReciver = message;
            initLayout();
            setupView();
            this.setVisibility(VISIBLE);
        } else {
            destory();
        }
    }

    @Override
    public void fault(Object message) {
        destory();
    }


    /**
     * Repeated calls do nothing more, since the parent is gone and the invoker is already null.
     */
    public void destory() {
        if (null != getParent()) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (null != componentRelativeInvoker) {
            componentRelativeInvoker.destory();
        }
        componentRelativeInvoker = null;
    }
}
