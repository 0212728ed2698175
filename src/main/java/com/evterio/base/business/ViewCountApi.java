/*
 * Process-wide singleton that carries a list item's state between screens: which page and position
 * to refresh, and the item's view count, like, comment and follow status. One screen sets these
 * fields and another reads them, and reset() returns most of them to their unset defaults. The
 * instance is created lazily through the holder class, and access is unsynchronized.
 */
package com.evterio.base.business;

public class ViewCountApi {
    /**
     * Values for page, matching the page codes in its comment; UGC_FRAGMENT uses 100 so it cannot
     * collide with them.
     */
    public static final int FOCUS_FRAGMENT = 1;
    public static final int MASTER_SHOW_FRAGMENT = 2;
    public static final int MASTER_DETAIL_FRAGMENT = 3;
    public static final int UGC_FRAGMENT = 100;

    private int page = -1; // 调回到哪一页 1焦点 2主播 3主播详情页
    private boolean refreshItem = false;
    /**
     * -1 marks unset for page, itemPosition, actionType, refreshViewCount and commentNum, so a
     * real value of 0 stays distinguishable.
     */
    private int itemPosition = -1;
    private int viewCount = 0;
    private boolean isLiked = false;
    private String docId;
    private int actionType = -1;

    private int refreshViewCount = -1;

    private boolean isComment = false;

    private int commentNum = -1;

    /**
     * The follow state is the string "no" by default, not a boolean.
     */
    private String isFollow = "no";

    /**
     * Starts as true and is not touched by reset().
     */
    private boolean isPausePlay = true;

    private ViewCountApi(){

    }

    public boolean isPausePlay() {
        return isPausePlay;
    }

    public void setPausePlay(boolean pausePlay) {
        isPausePlay = pausePlay;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public void setRefreshViewCount(int refreshViewCount) {
        this.refreshViewCount = refreshViewCount;
    }

    public int getRefreshViewCount() {
        return refreshViewCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Holder idiom: the JVM runs this class's initializer once, on the first getInstance call.
     */
    private static class ViewCountApiHolder{
        public static final ViewCountApi ourInstance = new ViewCountApi();
    }

    public static ViewCountApi getInstance(){
        return ViewCountApiHolder.ourInstance;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getIsFollow(){
        return isFollow;
    }

    public void setIsFollow(String isFollow){
        this.isFollow = isFollow;
    }

    /**
     * Restores the declared defaults for every field except refreshViewCount and isPausePlay,
     * which keep their last values across a reset.
     */
    public void reset(){
        actionType = -1;
        page = -1;
        refreshItem = false;
        itemPosition = -1;
        viewCount = 0;
        isLiked = false;
        docId = null;
        isComment = false;
        commentNum = -1;
        isFollow = "no";
    }

}
