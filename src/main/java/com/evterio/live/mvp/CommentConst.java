/*
 * View callbacks for the comment flow: success, the two token failures and the muted-fan case,
 * each chosen by CommentPresenter from the reply code.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.AddCommentInfo;

/**
 * 弹幕发送接口
 */
public class CommentConst {

    public interface CommentView extends BaseView {
        void createCommentSuccess(AddCommentInfo body);// 发送弹幕
        void createCommentTokenNoPass(); // 鉴权未通过
        void createCommentTokenExpire(); // 过期
        void fansBeForbiddened();
    }
}
