/*
 * Pairs the label shown to the user with the code sent to the server for one report reason. The
 * constructor sets both, and the setters let either one be replaced later.
 */
package com.evterio.base.model;

/**
 * 举报理由
 */
public class ReportBean {

    /**
     * 显示的文字, 如"人身攻击"
     */
    private String content;
    /**
     * 上报给服务端的类型, 如"lifeAttack"
     */
    private String type;

    public ReportBean(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
