/*
 * Holds comment, like and view counts as ints, plus two boolean flags for keep and like, as plain
 * mutable fields with getters and setters.
 */
package com.evterio.base.model;

public class AboutInfoBean {

    private int comment;
    private boolean isKeep;
    private boolean isLike;
    private int like;
    private int pv;

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public boolean isKeep() {
        return isKeep;
    }

    public void setKeep(boolean keep) {
        isKeep = keep;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Named setIsLike to stay apart from setLike, which writes the like count rather than this
     * flag.
     */
    public void setIsLike(boolean like) {
        isLike = like;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }
}
