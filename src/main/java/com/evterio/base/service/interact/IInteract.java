/*
 * Contract for reporting content and recording supports; addOneCount takes a referenceType, and
 * the two deprecated methods add or cancel a support.
 */
package com.evterio.base.service.interact;

public interface IInteract {

    void jubao(String url, String jubaoKey, SupportCallback callback);

    void addOneCount(SupportInfo info,int referenceType,SupportCallback userSupportCallback);

    @Deprecated
    void addSupportNew(SupportInfo info,SupportCallback userSupportCallback);

    @Deprecated
    void cancelSupportNew(SupportInfo info,SupportCallback userSupportCallback);
}
