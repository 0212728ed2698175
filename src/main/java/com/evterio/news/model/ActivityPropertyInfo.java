/*
 * Holds one activity link string behind a getter and setter; it stays null until set.
 */
package com.evterio.news.model;

//活动属性
public class ActivityPropertyInfo {

    //活动链接
    private String activityLink;

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }
}
