/*
 * Wraps a list of CommentInfo and a size count; the list is exposed under the property name
 * results, not commentDataList, and size is stored independently of the list's length.
 */
package com.evterio.usercenter.bean;

import java.util.List;

public class CommentsModel {

    private List<CommentInfo> commentDataList;
    private int size;

    public List<CommentInfo> getResults() {
        return commentDataList;
    }

    public void setResults(List<CommentInfo> commentDataList) {
        this.commentDataList = commentDataList;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
