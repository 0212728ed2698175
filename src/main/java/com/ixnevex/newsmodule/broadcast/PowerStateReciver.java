/*
 * Receiver that only remembers the action of the last broadcast it got, e.g.
 * ACTION_POWER_CONNECTED; which actions arrive depends on how it is registered. setState lets the
 * owner overwrite or clear the value after reading it.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 记录最近一次充电器接入/拔出的动作（ACTION_POWER_CONNECTED / ACTION_POWER_DISCONNECTED），
 * 详情页 onPause 时据此决定是否暂停播放，并在用后把状态清空。
 */
public class PowerStateReciver extends BroadcastReceiver {

    private String state;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            state = intent.getAction();
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
