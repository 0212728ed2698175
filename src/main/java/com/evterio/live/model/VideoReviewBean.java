/*
 * Plain bean for one video item: creation time, vh5url link, thumbnail URL and name, all strings.
 * No field is parsed or checked here, so ctime keeps whatever format it was given.
 */
package com.evterio.live.model;

public class VideoReviewBean {

    private String ctime;
    private String vh5url;
    private String thumbURL;
    private String name;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
