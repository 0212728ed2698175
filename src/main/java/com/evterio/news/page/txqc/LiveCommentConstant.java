/*
 * Pairs the view and presenter contracts for the live comment list: the presenter takes a request
 * map, and the view receives either a page of comments with a total count or an error.
 */
package com.evterio.news.page.txqc;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.mvp.base.BaseView;

import java.util.List;
import java.util.Map;

public class LiveCommentConstant {
    public interface LiveCommentView extends BaseView {

        void onCommentListSuccess(List<CommentInfo> models,int count);
        void onCommentListError();

    }
    public interface ILiveCommentPresenter{
        void queryCommentList(Map requestParams);
    }
}
