/*
 * Shows the user's income figures and links to the withdrawal screen. initViews binds the text
 * views and sets up the link, and initData asks the presenter for the incomes. The presenter
 * answers through getMyIncomesSuccess, which fills the thirty-day, seven-day and yesterday values.
 */
package com.evterio.live.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.live.R;
import com.evterio.live.model.IncomesInfo;
import com.evterio.live.mvp.EarnMoneyConst;
import com.evterio.live.mvp.EarnMoneyPresenter;
import com.evterio.live.widget.WithdrawalMoneyActivity;

public class EarnMoneyFragment extends BaseFragment<EarnMoneyPresenter> implements EarnMoneyConst.EarnMoneyView {
    private TextView mThirtyDayMoney;
    private TextView mSevenDayMoney;
    private TextView mYesterDayMoeny;
    private TextView mHistoryMoney;
    private TextView mEarnMoney;
    private TextView mSumEarnMoney;
    private TextView mGoToEarnMoney;
    @Override
    protected EarnMoneyPresenter createPresenter() {
        return new EarnMoneyPresenter();
    }

    @Override
    protected void initData() {
        // The result comes back asynchronously through getMyIncomesSuccess, so the text views must
        // already be bound by initViews.
        mPresenter.getMyIncomes();
    }

    @Override
    protected void initViews(View view) {
        mThirtyDayMoney = (TextView) view.findViewById(R.id.thirtyMoeny);
        mSevenDayMoney = (TextView) view.findViewById(R.id.sevenMoeny);
        mYesterDayMoeny = (TextView) view.findViewById(R.id.yesterdayMoeny);
        mHistoryMoney = (TextView) view.findViewById(R.id.historyMoeny);
        mEarnMoney = (TextView) view.findViewById(R.id.earnMoeny);
        mSumEarnMoney = (TextView) view.findViewById(R.id.sumearnMoeny);
        mGoToEarnMoney = (TextView) view.findViewById(R.id.gotoGetMoney);
        // setFlags replaces the paint's whole flag set with just the underline flag, so the link
        // text is drawn underlined.
        mGoToEarnMoney.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGoToEarnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdrawal screen from the hosting activity; no extras are passed.
                startActivity(new Intent(getActivity(), WithdrawalMoneyActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_money;
    }

    @Override
    public void getMyIncomesSuccess(IncomesInfo info) {
        // Only these three views are written here; the month, week and yesterday getters map to
        // the thirty-day, seven-day and yesterday fields.
        mThirtyDayMoney.setText(info.getMonthIncome());
        mSevenDayMoney.setText(info.getWeekIncome());
        mYesterDayMoeny.setText(info.getYesterdayIncome());
    }

    @Override
    public void showToast(String msg) {

    }
}
