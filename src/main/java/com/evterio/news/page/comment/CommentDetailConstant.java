/*
 * Defines the contract between the comment detail view and its presenter. The presenter receives a
 * request parameter map and replies through the view's success or error callbacks, one pair for
 * top-level comments and one for child comments.
 */
package com.evterio.news.page.comment;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.SubCommentList;
import com.evterio.base.mvp.base.BaseView;

import java.util.List;
import java.util.Map;

public class CommentDetailConstant {

    public interface CommentDetailView extends BaseView {
        void onCommentListSuccess(List<CommentInfo> model);

        void onCommentListError();

        void onCommentChildListSuccess(List<SubCommentList> model);

        void onCommentChildListError();
    }

    public interface ICommentDetailPresenter {
        void queryCommentList(Map map);

        void queryChildCommentList(Map map);
    }
}
