/*
 * Broadcast receiver whose onReceive ignores every intent, so receiving a broadcast has no effect.
 */
package com.evterio.base.utils.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ApkInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
