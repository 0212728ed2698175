// Stand-in for Umeng share (com.umeng.socialize.weixin.view): no registry serves it. The activity
// WeChat opens with a share/sign-in result; the stand-in has no result to hand on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
