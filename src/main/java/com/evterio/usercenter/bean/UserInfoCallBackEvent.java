/*
 * Carries three flags that are all false until set; a sender sets the ones that apply before
 * posting the event.
 */
package com.evterio.usercenter.bean;

/**
 * 用户信息变化的事件（EventBus）：改了昵称、手机号，或需要清除本地用户
 */
public class UserInfoCallBackEvent {

    private boolean changeNickName;
    private boolean changePhone;
    private boolean cleanUser;

    public void setChangeNickName(boolean changeNickName) {
        this.changeNickName = changeNickName;
    }

    public void setChangePhone(boolean changePhone) {
        this.changePhone = changePhone;
    }

    public void setCleanUser(boolean cleanUser) {
        this.cleanUser = cleanUser;
    }
}
