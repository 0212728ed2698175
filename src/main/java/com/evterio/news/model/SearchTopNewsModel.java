/*
 * Plain holder for one trending news item on the search page, filled through setters.
 */
package com.evterio.news.model;

//热门新闻（搜索页）
public class SearchTopNewsModel {

    //标题
    private String title;
    //作者
    private String author;
    //所属公司id
    private String companyId;
    //文档id
    private String docId;
    //外链地址，为空时按docId打开详情
    private String srclink;

    /**
     * The empty constructor lets the object be created before the setters run.
     */
    public SearchTopNewsModel() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * Nothing here checks the link, so null and an empty string both come back unchanged.
     */
    public String getSrclink() {
        return srclink;
    }

    public void setSrclink(String srclink) {
        this.srclink = srclink;
    }
}
