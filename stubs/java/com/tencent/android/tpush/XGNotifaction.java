// Stand-in for Tencent XG push (com.tencent.android.tpush, names spelt as the SDK spells them): not
// served by any registry. A received notification; the stand-in never receives one.
package com.tencent.android.tpush;

/**
 * A received XG notification.
 */
public class XGNotifaction {
    /** 展示通知；替身没有通知通道，不展示。 */
    public void doNotify() {
    }
}
