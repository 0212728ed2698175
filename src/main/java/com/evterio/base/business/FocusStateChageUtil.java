/*
 * Keeps the last follow-state change as plain fields on a lazily built singleton, created on the
 * first getInstance call. Each setter overwrites one field on its own, so a sender sets all of
 * them before a reader acts on them. The class has no reset step, so values stay until the next
 * setter call.
 */
package com.evterio.base.business;

/**
 * Process-wide singleton carrying a follow-state change from a detail screen back to the list row
 * it was opened from (page and position of the row, the followed user and the new state).
 */
public class FocusStateChageUtil {

    private boolean focusStateChange = false;
    private boolean currentFocusState = false;
    private String userId;
    private String page;
    /**
     * Starts at -1 so an unset row position can be told apart from the first row, index 0.
     */
    private int position = -1;

    private FocusStateChageUtil(){

    }

    public void setFocusStateChange(boolean focusStateChange) {
        this.focusStateChange = focusStateChange;
    }

    public void setCurrentFocusState(boolean currentFocusState) {
        this.currentFocusState = currentFocusState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private static class FocusStateChageUtilHolder{
        public static final FocusStateChageUtil ourInstance = new FocusStateChageUtil();
    }

    public static FocusStateChageUtil getInstance(){
        return FocusStateChageUtilHolder.ourInstance;
    }
}
