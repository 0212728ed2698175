/*
 * WeChat callback activity built on the Umeng base class; its onCreate override only calls the
 * superclass.
 */
package com.veldetro.wangjie.jntv.wxapi;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
