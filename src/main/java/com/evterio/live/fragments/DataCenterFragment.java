/*
 * Shows a creator's statistics: three counters for viewers, likes and reward fans over a chosen
 * period, plus two seven-day trend line charts for viewers and fans. initData requests totals, and
 * initViews styles both charts and sends the two trend queries. Changing the radio selection
 * zeroes the counters and requests either totals or a day range computed from local midnight.
 * Presenter results arrive through the success callbacks, which either store a StatsInfo and
 * refresh the counters or turn a TrendInfo into chart points at fixed x positions labelled with
 * dates.
 */
package com.evterio.live.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.live.R;
import com.evterio.live.model.StatsInfo;
import com.evterio.live.model.TrendInfo;
import com.evterio.live.mvp.DataCenterConst;
import com.evterio.live.mvp.DataCenterPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.NumFormatUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DataCenterFragment extends BaseFragment<DataCenterPresenter> implements DataCenterConst.DataCenterView {

    /**
     * One day in milliseconds, which is 86,400,000. Every range calculation below works in whole
     * days of this length.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;
    private RadioGroup timeSelect;
    private TextView viewCount, fansCount, rewardCount;
    private LineChart viewers7Days, newFans7Days;
    private List<Entry> mValues;
    /**
     * DAYS30 is a compile-time constant, so this initializer sees 4 even though it is declared
     * later. The slots are 4, 8, …, 28, matching DAY7 to DAY1, so data point i sits at the x value
     * that the formatter labels with a date.
     */
    private float[] times = {DAYS30, 2 * DAYS30, 3 * DAYS30, 4 * DAYS30, 5 * DAYS30, 6 * DAYS30, 7 * DAYS30};
    /**
     * The value 4 serves two purposes: it is the time-type id for the last 30 days, and it is the
     * spacing of the chart's x slots.
     */
    private static final int DAYS30 = 4;
    private static final float DAY7 = 4, DAY6 = 8, DAY5 = 12, DAY4 = 16, DAY3 = 20, DAY2 = 24, DAY1 = 28;
    /**
     * Together with DAYS30 these are the time-type ids 1 to 4. The id is sent to the presenter and
     * comes back in getStatsInfoSuccess to choose which fields to show.
     */
    private static final int TOTAL = 1, YESTERDAY = 2, DAYS7 = 3;
    /**
     * totalInfo holds the all-time result and statsInfo holds the most recent dated-range result.
     * showData reads one or the other depending on the type.
     */
    private StatsInfo totalInfo, statsInfo;

    @Override
    protected DataCenterPresenter createPresenter() {
        return new DataCenterPresenter();
    }


    @Override
    protected void initData() {
        mPresenter.getStatsTotalInfo();
    }


    /**
     * TOTAL reads totalInfo; YESTERDAY, DAYS7 and DAYS30 read statsInfo. Any other type leaves the
     * counters as they are.
     */
    private void showData(int type) {
        if (type == TOTAL) {
            viewCount.setText(NumFormatUtil.formatNum(totalInfo.getViewersNum()));
            fansCount.setText(NumFormatUtil.formatNum(totalInfo.getLikeNum()));
            rewardCount.setText(NumFormatUtil.formatNum(Integer.valueOf(totalInfo.getRewardFansNum())));
        } else if (type == YESTERDAY || type == DAYS7 || type == DAYS30) {
            viewCount.setText(NumFormatUtil.formatNum(statsInfo.getViewersNum()));
            fansCount.setText(NumFormatUtil.formatNum(statsInfo.getLikeNum()));
            rewardCount.setText(NumFormatUtil.formatNum(Integer.valueOf(statsInfo.getRewardFansNum())));
        }
    }

    /**
     * Called before each new request, so numbers from the previous period are not shown while the
     * new ones load.
     */
    private void showZeroData() {
        viewCount.setText("0");
        fansCount.setText("0");
        rewardCount.setText("0");
    }

    @Override
    protected void initViews(final View view) {
        timeSelect = (RadioGroup) view.findViewById(R.id.timeSelect);
        viewCount = (TextView) view.findViewById(R.id.viewCount);
        fansCount = (TextView) view.findViewById(R.id.fansCount);
        rewardCount = (TextView) view.findViewById(R.id.rewardCount);
        viewers7Days = (LineChart) view.findViewById(R.id.viewers7Days);
        newFans7Days = (LineChart) view.findViewById(R.id.newFans7Days);
        // Each chart is styled before its trend query is sent, so data arriving later lands on a
        // configured chart.
        setChartsSettings(viewers7Days);
        queryViewTrend();
        setChartsSettings(newFans7Days);
        queryFansTrend();
        timeSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sends a request whose success callback writes the counters. Zeroing
                // them first covers the wait.
                showZeroData();

                if (checkedId == R.id.total) {
                    mPresenter.getStatsTotalInfo();

                } else if (checkedId == R.id.yesterday) {
                    getStatsInfo(YESTERDAY);
                } else if (checkedId == R.id.last7Days) {
                    getStatsInfo(DAYS7);
                } else if (checkedId == R.id.last30Days) {
                    getStatsInfo(DAYS30);
                }
            }
        });
    }

    private void queryFansTrend() {
        // Midnight local time, derived by shifting the current time by the zone's current offset,
        // truncating to the day, and shifting back.
        long now = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(now);
        // Example with an offset of +8 h: if now + offset is 3.5 days in milliseconds, integer
        // division keeps 3 days, and subtracting the offset gives local midnight at the start of
        // the current day.
        long todayStart = (now + offset) / DAY * DAY - offset;
        long endTime = todayStart + DAY - 1;
        // The start is local midnight seven days before today.
        long startTime = todayStart - 7 * DAY;

        JSONObject jsonObject = new JSONObject();
        // SimpleDateFormat formats in the default time zone, which is the same zone used for the
        // midnight calculation above, so the dates line up.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        jsonObject.put("startTime", sdf.format(new Date(startTime)));
        // endTime is the last millisecond of today, so subtracting a day gives yesterday. If today
        // is the 10th, the range is the 3rd to the 9th: seven dates with today excluded.
        jsonObject.put("endTime", sdf.format(new Date(endTime - 1 * DAY)));
        mPresenter.getFansDayStats(jsonObject.toString());

    }

    /**
     * Builds the same seven-day range as queryFansTrend, ending yesterday, but requests viewer
     * counts instead.
     */
    private void queryViewTrend() {
        long now = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(now);
        long todayStart = (now + offset) / DAY * DAY - offset;
        long endTime = todayStart + DAY - 1;
        long startTime = todayStart - 7 * DAY;

        JSONObject jsonObject = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        jsonObject.put("startTime", sdf.format(new Date(startTime)));
        jsonObject.put("endTime", sdf.format(new Date(endTime - 1 * DAY)));
        mPresenter.getViewerDayStats(jsonObject.toString());

    }

    /**
     * Every range ends yesterday. Yesterday gives one date, DAYS7 gives seven and DAYS30 gives
     * thirty. If today is the 10th, YESTERDAY sends the 9th to the 9th. An unmatched type leaves
     * startTime at 0, the epoch.
     */
    private void getStatsInfo(int timeType) {
        long now = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getOffset(now);
        long todayStart = (now + offset) / DAY * DAY - offset;
        long endTime = todayStart + DAY - 1;
        long startTime = 0;
        switch (timeType) {
            case YESTERDAY:
                startTime = todayStart - 1 * DAY;
                break;
            case DAYS7:
                startTime = todayStart - 7 * DAY;
                break;
            case DAYS30:
                startTime = todayStart - 30 * DAY;

                break;
        }

        JSONObject jsonObject = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        jsonObject.put("startTime", sdf.format(new Date(startTime)));
        jsonObject.put("endTime", sdf.format(new Date(endTime - 1 * DAY)));
        // The time type is passed along so the result can be shown by showData(type).
        mPresenter.getStatsInfo(timeType, jsonObject.toString());
    }


    /**
     * 设置图表的样式及X、Y轴
     *
     * @param mChart 折线图
     */
    private void setChartsSettings(LineChart mChart) {
        mChart.setLogEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText("没有数据");
        mChart.setNoDataTextColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);
        mChart.setBorderColor(Color.WHITE);
        mChart.setBorderWidth(3f);
        // With touch, drag, scale and the options below turned off, the chart is display-only.
        // Only the 1.5 s entry animation moves.
        mChart.setTouchEnabled(false);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.animateX(1500);

        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.setDragDecelerationEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#ADADAD"));
        xAxis.setTextSize(9f);
        // The range 2 to 31 keeps the data slots 4 to 28 inside the axis with some margin at each
        // end.
        xAxis.setAxisMinimum(2);
        xAxis.setAxisMaximum(31);
        xAxis.setLabelCount(7);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisLineColor(Color.parseColor("#C4C6CF"));
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setValueFormatter(new ValueFormatter() {

            private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd", Locale.ENGLISH);

            @Override
            public String getFormattedValue(float value) {
                // Only values exactly equal to DAY7…DAY1 (4, 8, …, 28) map to a date, 7 down to 1
                // days before now. For example, 4 gives the date seven days ago as MM-dd. Any
                // other value keeps time 0 and formats the epoch date.
                long now = System.currentTimeMillis();
                long time = 0L;
                if (value == DAY7) {
                    time = now - 7 * DAY;
                } else if (value == DAY6) {
                    time = now - 6 * DAY;
                }else if (value == DAY5) {
                    time = now - 5 * DAY;
                }else if (value == DAY4) {
                    time = now - 4 * DAY;
                }else if (value == DAY3) {
                    time = now - 3 * DAY;
                }else if (value == DAY2) {
                    time = now - 2 * DAY;
                }else if (value == DAY1) {
                    time = now - 1 * DAY;
                }


                return mFormat.format(new Date(time));
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setEnabled(true);
        leftAxis.setGridColor(Color.parseColor("#C4C6CF"));
        leftAxis.setDrawLabels(true);
        // The y axis always starts at 0, so small counts are not stretched to fill the chart.
        leftAxis.setStartAtZero(true);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(Color.parseColor("#ADADAD"));
        xAxis.setAxisLineColor(Color.parseColor("#C4C6CF"));
        leftAxis.setAxisLineWidth(0.5f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setMinWidth(0);
        leftAxis.setMaxWidth(200f);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(true);
        mChart.getLegend().setEnabled(false);

        mChart.invalidate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_datacenter_layout;
    }

    @Override
    public void showToast(String s) {
        LiveToastUtil.showToast(getActivity(), s);
    }


    /**
     * 设置数据
     */
    private void setLineChartDate(LineChart mChart, TrendInfo trendInfo) {
        // A new list is built on each call, so a chart that already received the previous list
        // keeps its own entries.
        mValues = new ArrayList<Entry>();
        if (trendInfo == null || trendInfo.getxData() == null || trendInfo.getyData() == null) {
            return;
        }
        List<String> xData = trendInfo.getxData();
        List<String> yData = trendInfo.getyData();
        // Only yData supplies values; xData is checked for emptiness but otherwise not used.
        if (xData == null || xData.size() == 0 || yData == null || yData.size() == 0) {
            return;
        }
        for (int i = 0; i < yData.size(); i++) {
            // Point i goes to slot times[i], so yData may hold at most seven entries. Each entry
            // must parse as a float. For example, ["5","9"] gives the points (4, 5) and (8, 9).
            Entry entry = new Entry(times[i], Float.valueOf(yData.get(i)));
            mValues.add(entry);
        }

        if (mValues.size() == 0) {
            return;
        }

        // Once the chart has a data set, only its values are swapped and the change is signalled,
        // which keeps the styling applied in the else branch.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

            ((LineDataSet) (mChart.getData()).getDataSetByIndex(0)).setValues(mValues);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            LineDataSet lineDataSet = new LineDataSet(mValues, "趋势");
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet.setColor(Color.parseColor("#61F2F7"));
            lineDataSet.setCircleColor(Color.parseColor("#61F2F7"));
            lineDataSet.setCircleHoleColor(Color.parseColor("#61F2F7"));
            lineDataSet.setHighLightColor(Color.parseColor("#61F2F7"));
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setValueTextColor(Color.parseColor("#61F2F7"));
            lineDataSet.setLineWidth(1f);// 设置线宽
            lineDataSet.setCircleRadius(2f);// 设置焦点圆心的大小
            lineDataSet.setHighlightLineWidth(.5f);
            lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);// 点击后的高亮线的显示样式
            lineDataSet.setValueTextSize(12f);// 设置显示值的文字大小
            lineDataSet.setDrawFilled(true);// 设置启用范围背景填充
            lineDataSet.setDrawValues(false);
            // 格式化显示数据
            final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return mFormat.format(value);
                }
            });


            // On API 18 and above, the fill uses a drawable built from the translucent color
            // resource; on older versions it uses that same resource as a plain color.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above

                lineDataSet.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.color.translucence));
            } else {
                lineDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.translucence));
            }


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);


            mChart.setData(data);
            mChart.invalidate();

        }
    }

    @Override
    public void getStatsTotalInfoSuccess(StatsInfo statsInfo) {
        // The total result is kept separately from dated results, so showData(TOTAL) always reads
        // the all-time figures.
        totalInfo = statsInfo;
        showData(TOTAL);
    }

    @Override
    public void getStatsInfoSuccess(int type, StatsInfo statsInfo) {
        this.statsInfo = statsInfo;
        showData(type);
    }

    @Override
    public void getFansDayStatsSuccess(TrendInfo trendInfo) {
        // The fan trend fills the newFans7Days chart and the viewer trend below fills
        // viewers7Days. Each uses the shared slot layout.
        setLineChartDate(newFans7Days, trendInfo);
    }

    @Override
    public void getViewerDayStatsSuccess(TrendInfo trendInfo) {
        setLineChartDate(viewers7Days, trendInfo);
    }
}
