/*
 * Plain data holder for one statistics record, with public fields and no behavior.
 */
package com.ixnevex.reslib.model;

/**
 * 一条阅读统计：文章、栏目类型、栏目 id、时间(秒)、文章类型
 */
public class StatisticItem {
    public String article_id;
    public int category;
    public int nid;
    public long timestamp;
    public int type;
}
