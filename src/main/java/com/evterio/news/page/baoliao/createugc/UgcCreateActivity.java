/*
 * Hosts a UgcCreateFragment and is opened through launch, with an optional UgcTypeInfo carried as
 * a parcelable extra. onCreate builds the fragment from that type's source id and sets the title
 * to its name. With no type, it uses an empty id and a default title. The fragment is added to the
 * container unless a restored instance is already there. The title bar's right text button submits
 * through the fragment, guarded by a 500 ms debounce. Activity results are forwarded to the
 * fragment.
 */
package com.evterio.news.page.baoliao.createugc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class UgcCreateActivity extends BaseActivity {

    private static final String LABEL_DETAIL = "LABEL_DETAIL";
    private UgcCreateFragment ugcCreateFragment;

    private long lastClickTimes;

    public static void launch(Context context, UgcTypeInfo typeInfo) {
        Intent intent = new Intent(context, UgcCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(LABEL_DETAIL, typeInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            UgcTypeInfo typeInfo = bundle.getParcelable(LABEL_DETAIL);
            if (typeInfo == null) {
                initTitle("发起爆料");
                ugcCreateFragment = UgcCreateFragment.newInstance("");
            } else {
                ugcCreateFragment = UgcCreateFragment.newInstance(typeInfo.getSourceId());
                initTitle(typeInfo.getName());
            }
        }
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second copy on top. Otherwise the newly built fragment is added.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof UgcCreateFragment) {
            ugcCreateFragment = (UgcCreateFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, ugcCreateFragment).commitAllowingStateLoss();
        }

        showRightTextView(0, "提交", R.color.maincolor);
    }

    @Override
    protected void onClickRight(View v) {
        super.onClickRight(v);
        if (isFastDoubleClick()) {
            return;
        }
        ugcCreateFragment.submitUgc();
    }

    /**
     * Static, so the debounce is shared by every instance and by any other caller of
     * isFastDoubleClick.
     */
    private static long lastClickTime;

    /**
     * Returns true within 500 ms of the last accepted click, and only accepted clicks update the
     * stamp. For example, clicks at 0, 300 and 600 ms give false, true, false, because 600 - 0 is
     * not below 500.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the fragment, if one exists, so that results reach code inside
        // the fragment.
        if (ugcCreateFragment != null) {
            ugcCreateFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
