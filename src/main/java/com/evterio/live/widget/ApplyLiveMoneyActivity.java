/*
 * Activity for applying for live-stream money, built on BaseActivity with the
 * activity_apply_live_money layout. initView looks up the views and makes this activity the single
 * click listener for back, apply, bind and unbind. The back button finishes the activity. initData
 * is empty, and createPresenter returns null, so the screen has no presenter.
 */
package com.evterio.live.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;

public class ApplyLiveMoneyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private Button mApplayMoneyBtn;
    private TextView mMoneyTv;

    private LinearLayout mBindAccountLayout;
    private LinearLayout mUnBindAccountLayout;

    private TextView mBindTv;
    private TextView mUnbindTv;
    private TextView mUserNameTv;
    @Override
    protected int getLayoutId() {
        // Layout resource id that BaseActivity inflates for this screen.
        return R.layout.activity_apply_live_money;
    }

    @Override
    protected void initView() {
        mBackIv = findViewById(R.id.backTv);
        mApplayMoneyBtn = findViewById(R.id.applyBtn);
        mMoneyTv = findViewById(R.id.moneyTv);

        mBindAccountLayout = findViewById(R.id.bindLaout);
        mUnBindAccountLayout = findViewById(R.id.unbindLaout);
        mBindTv = findViewById(R.id.bindTv);
        mUnbindTv = findViewById(R.id.unbindTv);
        mUserNameTv = findViewById(R.id.userName);

        // All four views share this activity as listener; onClick tells them apart by view id.
        mBackIv.setOnClickListener(this);
        mApplayMoneyBtn.setOnClickListener(this);
        mBindTv.setOnClickListener(this);
        mUnbindTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if-else chain, and an id not listed does nothing.
        int viewId = v.getId();
        if (R.id.backTv == viewId) {
            // Closes this screen and returns to the previous one.
            finish();
        } else if (R.id.applyBtn == viewId) {
        } else if (R.id.bindTv == viewId) {
        } else if (R.id.unbindTv == viewId) {
        }
    }
}
