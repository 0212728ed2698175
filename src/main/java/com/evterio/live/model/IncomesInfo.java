/*
 * Holds three income figures as strings; nothing here sums, compares or formats them, and each is
 * null until set.
 */
package com.evterio.live.model;

/**
 * 主播收益: 昨日 / 近7日 / 近30日
 */
public class IncomesInfo {

    private String yesterdayIncome;
    /**
     * The week and month totals are separate stored values, not derived from the daily one.
     */
    private String weekIncome;
    private String monthIncome;

    public String getYesterdayIncome() {
        return yesterdayIncome;
    }

    public void setYesterdayIncome(String yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public String getWeekIncome() {
        return weekIncome;
    }

    public void setWeekIncome(String weekIncome) {
        this.weekIncome = weekIncome;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }
}
