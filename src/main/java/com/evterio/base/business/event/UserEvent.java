/*
 * Carries a fans id and an official flag as two public fields.
 */
package com.evterio.base.business.event;

public class UserEvent {
    public boolean isOfficial;
    public String fansId;
}
