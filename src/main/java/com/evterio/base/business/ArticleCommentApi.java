/*
 * Process-wide holder for details of the article being commented on, so one screen can set the
 * title, author and type and another can read them without passing them along. The instance is
 * created lazily through the nested holder class, which the JVM initializes once, on the first
 * getInstance call. The fields have no locking and keep their values until a caller overwrites
 * them.
 */
package com.evterio.base.business;

public class ArticleCommentApi {

    private boolean refreshItem = false;

    private int articleType;
    private String articleTitle;
    private String articleUserId;
    private String articleUserName;
    private boolean isMediaNum;

    /**
     * Private so that the only instance is the one held by the nested holder class.
     */
    private ArticleCommentApi(){

    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleUserId() {
        return articleUserId;
    }

    public void setArticleUserId(String articleUserId) {
        this.articleUserId = articleUserId;
    }

    public String getArticleUserName() {
        return articleUserName;
    }

    public void setArticleUserName(String articleUserName) {
        this.articleUserName = articleUserName;
    }

    public boolean isMediaNum() {
        return isMediaNum;
    }

    public void setMediaNum(boolean mediaNum) {
        isMediaNum = mediaNum;
    }

    private static class ViewCountApiHolder{
        public static final ArticleCommentApi ourInstance = new ArticleCommentApi();
    }

    public static ArticleCommentApi getInstance(){
        return ArticleCommentApi.ViewCountApiHolder.ourInstance;
    }


}
