/*
 * Holds one public boolean, given at construction and changeable afterward.
 */
package com.evterio.base.event;

public class LoginSuccessEvent {

    public boolean loginSuccess;

    public LoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
