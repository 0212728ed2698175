/*
 * Carries one public boolean, set at construction, as a message object.
 */
package com.evterio.base.event;

public class DeleteAccountEvent {

    public boolean isDelete;

    public DeleteAccountEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
