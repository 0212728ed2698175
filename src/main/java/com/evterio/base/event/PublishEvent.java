/*
 * Reports an outcome tagged with an int type, either TYPE_SEND (0) or TYPE_LOCATION (1). It also
 * carries a send-success flag and an isGoLogin flag.
 */
package com.evterio.base.event;

public class PublishEvent {

    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_SEND = 0;
    /**
     * A plain int that is not checked against the two constants, so any value is accepted.
     */
    private int type;
    private boolean isSendSuccess;
    private boolean isGoLogin;

    /**
     * This form leaves isGoLogin at false.
     */
    public PublishEvent(int type, boolean isSendSuccess) {
        this.type = type;
        this.isSendSuccess = isSendSuccess;
    }

    public PublishEvent(int type, boolean isSendSuccess, boolean isGoLogin) {
        this.type = type;
        this.isSendSuccess = isSendSuccess;
        this.isGoLogin = isGoLogin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSendSuccess() {
        return isSendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        isSendSuccess = sendSuccess;
    }

    public boolean isGoLogin() {
        return isGoLogin;
    }

    public void setGoLogin(boolean goLogin) {
        isGoLogin = goLogin;
    }
}
