/*
 * A bottom-sheet date picker built in code from three NumberPickers for year, month and day,
 * limited to a start–end range. The constructor fixes the range and starts the selection at the
 * end date. show builds the dialog once and then calls syncPickers, which sets each picker's range
 * from the selection. Each scroll runs readPickers and then syncPickers, so the month and day
 * ranges follow the year and month. All edits meet in selectedCalendar, which clampSelected keeps
 * inside the range. On OK the selection is formatted as yyyy-MM-dd for the handler.
 */
package com.evterio.usercenter.widget.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择框：在 startDate 到 endDate（"yyyy-MM-dd"）之间选年、月、日，
 * 点"确定"后把选中的日期（"yyyy-MM-dd"）交给 ResultHandler。
 */
public class TimeSelector {

    /**
     * Receives the chosen date as "yyyy-MM-dd".
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * 选择的内容：YMD 为年月日
     */
    public enum MODE {
        YMD
    }

    /**
     * One pattern serves both for parsing the range and for formatting the result.
     */
    private static final String FORMAT = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    /**
     * start, end and selected are the shared state; syncPickers reads all three and readPickers
     * writes the selection.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private final Calendar selectedCalendar = Calendar.getInstance();
    private MODE mode = MODE.YMD;
    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        Date start = parse(startDate);
        Date end = parse(endDate);
        if (start != null) {
            startCalendar.setTime(start);
        } else {
            // A missing or unparseable start becomes 1900-01-01; set() keeps the current time of
            // day.
            startCalendar.set(1900, Calendar.JANUARY, 1);
        }
        // A missing or unparseable end stays as getInstance's current date and time.
        if (end != null) {
            endCalendar.setTime(end);
        }
        // Ensures start ≤ end: an end before the start collapses the range to the single start
        // date.
        if (endCalendar.before(startCalendar)) {
            endCalendar.setTime(startCalendar.getTime());
        }
        // The initial selection is the end date, so the dialog opens on the latest allowed day.
        selectedCalendar.setTime(endCalendar.getTime());
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * 打开时选中的日期；解析不了或超出范围时选最近的端点
     */
    public void setSelectDate(String date) {
        Date d = parse(date);
        // An empty or unparseable date returns without change, keeping the previous selection,
        // which is initially the end date.
        if (d == null) {
            return;
        }
        selectedCalendar.setTime(d);
        // A date outside the range moves to the nearer end, e.g. a date before the start becomes
        // the start.
        clampSelected();
    }

    public void show() {
        // The dialog and pickers are built once and reused, so a second show keeps the same views.
        if (dialog == null) {
            initDialog();
        }
        // Resyncs on every show so a date set with setSelectDate since the last show appears.
        syncPickers();
        dialog.show();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = buttonText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = buttonText("选择日期");
        title.setGravity(Gravity.CENTER);
        TextView ok = buttonText("确定");
        ok.setGravity(Gravity.END);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pickers first so the reported date matches what is on screen, then
                // formats it with the shared pattern.
                readPickers();
                if (handler != null) {
                    handler.handle(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(selectedCalendar.getTime()));
                }
                dialog.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any change is read back and then resynced, so the dependent ranges are rebuilt;
                // e.g. a year change may narrow the months.
                readPickers();
                syncPickers();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Without wrapping, scrolling past 12 stops instead of jumping back to 1, which keeps
            // the ranges below simple.
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener(changeListener);
            pickers.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(pickers);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView buttonText(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xff1a1a1a);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    /**
     * 按范围重设三个选择器的取值区间和当前值
     */
    private void syncPickers() {
        // Before the first show the pickers do not exist, so there is nothing to sync.
        if (yearPicker == null) {
            return;
        }
        // Clamped first so the values set below fall inside the ranges computed from the range
        // ends.
        clampSelected();
        int year = selectedCalendar.get(Calendar.YEAR);
        int month = selectedCalendar.get(Calendar.MONTH) + 1;
        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        yearPicker.setMinValue(startCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(endCalendar.get(Calendar.YEAR));
        yearPicker.setValue(year);

        // Months are limited only in the boundary years. With range 2020-03-15..2021-02-10, 2020
        // allows 3–12, 2021 allows 1–2, and years in between allow 1–12.
        int minMonth = year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setValue(month);

        int minDay = 1;
        // The default day limit is the length of the selected month, e.g. 29 for February 2020.
        int maxDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the start month the days begin at the start day; in the example, March 2020 allows
        // 15–31.
        if (year == startCalendar.get(Calendar.YEAR) && month == startCalendar.get(Calendar.MONTH) + 1) {
            minDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // In the end month the days stop at the end day; in the example, February 2021 allows
        // 1–10.
        if (year == endCalendar.get(Calendar.YEAR) && month == endCalendar.get(Calendar.MONTH) + 1) {
            maxDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        }
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
    }

    private void readPickers() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue() - 1;
        Calendar probe = Calendar.getInstance();
        // clear() removes leftover fields so getActualMaximum measures exactly the chosen year and
        // month.
        probe.clear();
        probe.set(year, month, 1);
        // The day is capped at the month length: 31 chosen with April gives 30, and 31 with
        // February 2021 gives 28.
        int day = Math.min(dayPicker.getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectedCalendar.clear();
        // Clearing first makes the selection midnight of that day, without fields left over from
        // earlier.
        selectedCalendar.set(year, month, day);
        // A date rebuilt from the pickers may still fall outside the range, e.g. a start day 15
        // with day 10 picked, so it is clamped again.
        clampSelected();
    }

    private void clampSelected() {
        if (selectedCalendar.before(startCalendar)) {
            selectedCalendar.setTime(startCalendar.getTime());
        } else if (selectedCalendar.after(endCalendar)) {
            selectedCalendar.setTime(endCalendar.getTime());
        }
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density, e.g. 12 dp at density 2.0 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
            // Non-lenient parsing rejects impossible dates such as "2021-02-30", which then count
            // as missing instead of rolling into March.
            format.setLenient(false);
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
