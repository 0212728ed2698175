/*
 * Shows a withdrawal screen with an amount field, a back control and an apply button. getLayoutId
 * and initView are the BaseActivity hooks overridden here: initView binds the views, sets a 16dp
 * hint and adds a text watcher that recolours the currency unit label. Back finishes the screen,
 * and apply opens ApplyLiveMoneyActivity without reading the entered amount.
 */
package com.evterio.live.widget;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.live.R;

public class WithdrawalMoneyActivity extends BaseActivity implements View.OnClickListener {


    private TextView mUnitTv;
    private Button mApplayMoney;
    private ImageView mBackTv;
    private EditText mInputMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_money;
    }

    @Override
    protected void initView() {
        mApplayMoney = findViewById(R.id.applyBtn);
        mBackTv = findViewById(R.id.backTv);
        mInputMoney = findViewById(R.id.inputMoney);
        mUnitTv = findViewById(R.id.unitTv);

        SpannableString spannableString = new SpannableString("请输入提现金额");
        // Passing true makes 16 a dp size. Because the span is attached to the hint text, only the
        // hint is resized and typed text is not.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mInputMoney.setHint(spannableString);
        mBackTv.setOnClickListener(this);
        mApplayMoney.setOnClickListener(this);
        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The colour is checked after every edit: any text turns the unit label one
                // colour, and clearing the field restores the other.
                if (editable.length() > 0) {
                    mUnitTv.setTextColor(Color.parseColor("#F25454"));

                } else {
                    mUnitTv.setTextColor(Color.parseColor("#403B44"));

                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.backTv == id) {
            this.finish();
        } else if (R.id.applyBtn == id) {
            // The amount is not passed to the next screen, and this activity stays on the back
            // stack.
            this.startActivity(new Intent(this, ApplyLiveMoneyActivity.class));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }
}
