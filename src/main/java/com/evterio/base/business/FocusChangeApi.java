/*
 * Holds one reload flag in a lazily created singleton: the nested holder class builds the instance
 * on the first getInstance call, and the flag stays false until setRefreshItem turns it on.
 */
package com.evterio.base.business;

/**
 * Process-wide singleton: a screen sets refreshItem when a follow (关注) state or the logged-in
 * user changed, so follow lists know to reload.
 */
public class FocusChangeApi {

    private boolean refreshItem = false;

    private FocusChangeApi(){

    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    private static class FocusChangeApiHolder{
        public static final FocusChangeApi ourInstance = new FocusChangeApi();
    }

    public static FocusChangeApi getInstance(){
        return FocusChangeApiHolder.ourInstance;
    }
}
