/*
 * A feedback tag whose name and type are set once in the constructor. Only select can change
 * afterwards, through setSelect, so a list of tags can toggle selection in place.
 */
package com.evterio.usercenter.bean;

/**
 * 意见反馈的标签：显示的文字、是否选中、提交时的类型（advice / problem / others）
 */
public class TagInfoModel {

    private String tagName;
    private boolean select;
    private String type;

    public TagInfoModel(String tagName, boolean select, String type) {
        this.tagName = tagName;
        this.select = select;
        this.type = type;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }
}
