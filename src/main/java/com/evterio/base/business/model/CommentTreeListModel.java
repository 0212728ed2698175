/*
 * Extends BaseDoc with a list of CommentInfo entries and a separate int size.
 */
package com.evterio.base.business.model;

import com.evterio.base.model.BaseDoc;

import java.util.List;

public class CommentTreeListModel extends BaseDoc {

    private List<CommentInfo> commentDtos;

    /**
     * Set independently of commentDtos; no code here ties it to the list's length.
     */
    private int size;

    public List<CommentInfo> getCommentDtos() {
        return commentDtos;
    }

    public void setCommentDtos(List<CommentInfo> commentDtos) {
        this.commentDtos = commentDtos;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
