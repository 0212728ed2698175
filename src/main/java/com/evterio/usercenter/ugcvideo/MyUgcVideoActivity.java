/*
 * Shows either the user's 爆料 list or their short-video list in a shared container layout. The type
 * string from the intent picks the title and is passed unchanged to MyUgcVideoFragment, which
 * builds the tabs.
 */
package com.evterio.usercenter.ugcvideo;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;

public class MyUgcVideoActivity extends BaseActivity {
    //保存我的爆料的类型
    public static String UGC_TYPE = "my_type";
    //我的爆料
    public static String UGC_BAOLIAO = "my_baoliao";
    //我的小视频
    public static String UGC_VIDEO = "my_video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        Bundle bundle = getIntent().getExtras();
        // A missing type extra falls back to UGC_BAOLIAO. Any value other than UGC_VIDEO,
        // including unknown ones, gets the 我的爆料 title but is still forwarded as it is.
        String type = bundle.getString(UGC_TYPE, UGC_BAOLIAO);
        if (UGC_VIDEO.equals(type)) {
            initTitle("我的小视频");
        } else {
            initTitle("我的爆料");
        }
        // The fragment is added on first create only; after a config change it is restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, MyUgcVideoFragment.newInstance(type))
                    .commitAllowingStateLoss();
        }
    }
}
