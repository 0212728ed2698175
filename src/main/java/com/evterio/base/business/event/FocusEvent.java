package com.evterio.base.business.event;

/**
 * 关注状态变化事件(详情页之间同步关注按钮)
 */
public class FocusEvent {
    private boolean focus;

    public FocusEvent(boolean focus) {
        this.focus = focus;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
