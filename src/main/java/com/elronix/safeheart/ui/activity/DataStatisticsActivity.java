/*
 * Shows three pie charts of completed and pending counts for tasks, hidden issues and inspections
 * over a date range, and opens a filtered list when a slice is tapped. When the screen is built it
 * requests today's figures from the presenter, which reports back through setData; that updates
 * the range labels and rebuilds all three charts in setChartData. The filter popup writes new
 * begin and end dates and the personal-scope flag into shared fields and asks the presenter again.
 * Click handlers read those fields when tapped, so a list always opens with the range and scope
 * currently in effect.
 */
package com.elronix.safeheart.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetStatisticsDataBean;
import com.elronix.safeheart.contact.DataStatisticsContact;
import com.elronix.safeheart.presenter.DataStatisticsPresenter;
import com.elronix.safeheart.ui.dialog.StatisticsListFilterPopup;
import com.elronix.safeheart.util.PieValueFormatter;
import com.elronix.safeheart.widget.MyPieChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

/**
 * Acts as the view half of the statistics contract: it sends requests to the presenter and
 * receives results back through setData.
 */
public class DataStatisticsActivity extends BaseActivity<DataStatisticsContact.presenter> implements DataStatisticsContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_dataStatistics_statisticsRangeForDate)
    TextView tvDataStatisticsStatisticsRangeForDate;
    @BindView(R.id.tv_dataStatistics_statisticsRangeForPosition)
    TextView tvDataStatisticsStatisticsRangeForPosition;
    @BindView(R.id.tv_dataStatistics_completedTaskNum)
    TextView tvDataStatisticsCompletedTaskNum;
    @BindView(R.id.tv_dataStatistics_unCompletedTaskNum)
    TextView tvDataStatisticsUnCompletedTaskNum;
    @BindView(R.id.chart_dataStatistics_task)
    MyPieChart chartDataStatisticsTask;
    @BindView(R.id.tv_dataStatistics_task)
    TextView tvDataStatisticsTask;
    @BindView(R.id.tv_dataStatistics_resolvedHiddenNum)
    TextView tvDataStatisticsResolvedHiddenNum;
    @BindView(R.id.tv_dataStatistics_unResolvedHiddenNum)
    TextView tvDataStatisticsUnResolvedHiddenNum;
    @BindView(R.id.chart_dataStatistics_hidden)
    MyPieChart chartDataStatisticsHidden;
    @BindView(R.id.tv_dataStatistics_hidden)
    TextView tvDataStatisticsHidden;
    @BindView(R.id.tv_dataStatistics_completedInspectionNum)
    TextView tvDataStatisticsCompletedInspectionNum;
    @BindView(R.id.tv_dataStatistics_unCompletedInspectionNum)
    TextView tvDataStatisticsUnCompletedInspectionNum;
    @BindView(R.id.chart_dataStatistics_inspection)
    MyPieChart chartDataStatisticsInspection;
    @BindView(R.id.tv_dataStatistics_inspection)
    TextView tvDataStatisticsInspection;
    @BindView(R.id.tv_dataStatistics_inspectionExceptionNum)
    TextView tvDataStatisticsInspectionExceptionNum;
    @BindView(R.id.tv_dataStatistics_inspectionNormalNum)
    TextView tvDataStatisticsInspectionNormalNum;
    @BindView(R.id.tv_dataStatistics_filter)
    TextView tvDataStatisticsFilter;

    /**
     * Last popup choice, kept so that reopening the filter shows it again instead of the defaults.
     */
    private StatisticsListFilterPopup.Result result;
    /**
     * Range bounds held as yyyy-MM-dd strings; setData parses them back, and the slice handlers
     * pass them on unchanged to the list screen.
     */
    private String fBeginTime;
    private String fEndTime;
    private int fTimeType = 0;
    private String fTime = "";
    /**
     * False means whole-school scope and true means only items related to the user; the same flag
     * drives the range label and the list screen.
     */
    private boolean onlyPerson = false;
    /**
     * Rebuilt on every filter tap; the confirm callback reads this field to dismiss the instance
     * that is currently showing.
     */
    private StatisticsListFilterPopup statisticsListFilterPopup;
    private MyPieChart.ValueClickListener outsideLableClickListener = new MyPieChart.ValueClickListener() {
        @Override
        public void valueClick(Entry entry) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and presenter come from the base class, so the bound views and the presenter
        // must exist before initView runs.
        initView();
    }

    /**
     * Begin and end both start as today, so the first request covers one day.
     */
    private void initView() {
        Date now = new Date();
        fBeginTime = TimeUtils.date2String(now, new SimpleDateFormat("yyyy-MM-dd"));
        fEndTime = TimeUtils.date2String(now, new SimpleDateFormat("yyyy-MM-dd"));
        // Shows today in year-month-day form until the first response replaces it with the full
        // range.
        tvDataStatisticsStatisticsRangeForDate.setText(TimeUtils.date2String(new Date(), new SimpleDateFormat("yyyy年MM月dd日")));
        // Charts are styled before the request so that data arriving later only has to fill them.
        initChart(chartDataStatisticsTask);
        initChart(chartDataStatisticsHidden);
        initChart(chartDataStatisticsInspection);
        presenter.getData(fBeginTime, fEndTime, onlyPerson);
    }

    @Override
    public DataStatisticsContact.presenter initPresenter() {
        return new DataStatisticsPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_data_statistics;
    }

    @Override
    public void setData(HttpResponse result, boolean onlyPerson) {
        // Any response whose data is not the statistics bean, null included, leaves the screen
        // unchanged.
        if (result.getData() instanceof GetStatisticsDataBean.DataBean) {
            GetStatisticsDataBean.DataBean bean = (GetStatisticsDataBean.DataBean) result.getData();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            // The stored strings are parsed back with the same yyyy-MM-dd pattern that wrote them,
            // then shown in year-month-day form joined by a hyphen; one-day ranges show the same
            // date on both sides.
            Date fBeginTimeDate = TimeUtils.string2Date(fBeginTime, format1);
            Date fEndTimeDate = TimeUtils.string2Date(fEndTime, format1);
            tvDataStatisticsStatisticsRangeForDate.setText(TimeUtils.date2String(fBeginTimeDate, format) + "-" + TimeUtils.date2String(fEndTimeDate, format));
            // The label reads "related to me" when the scope is personal and "whole school"
            // otherwise.
            tvDataStatisticsStatisticsRangeForPosition.setText(onlyPerson ? "与我相关" : "全校");
            setChartData(bean);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Keeps the title bar clear of the transparent status bar, uses dark status icons, and
        // resizes the window when the soft keyboard opens.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.00f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    /**
     * Only the filter entry has an action here; the other three labels are bound but fall through.
     */
    @OnClick({R.id.tv_dataStatistics_task, R.id.tv_dataStatistics_filter, R.id.tv_dataStatistics_hidden,
            R.id.tv_dataStatistics_inspection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_dataStatistics_task:
                break;
            case R.id.tv_dataStatistics_filter:
                // Popup width is the screen width minus 73dp; for example a 1080px screen at
                // density 3 gives 1080 − 219 = 861px.
                int screenWidth = ScreenUtils.getScreenWidth();
                statisticsListFilterPopup = new StatisticsListFilterPopup(context, 1, new StatisticsListFilterPopup.ConfirmClickListener() {
                    @Override
                    public void confirmClick(StatisticsListFilterPopup.Result result) {
                        // The result and all three query fields are stored before the request, so
                        // later slice taps use the new range and scope.
                        DataStatisticsActivity.this.result = result;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        fBeginTime = TimeUtils.date2String(result.timeRangeStart, format);
                        fEndTime = TimeUtils.date2String(result.timeRangeEnd, format);
                        onlyPerson = result.onlyPerson;
                        // The request uses the same formatted dates just stored in fBeginTime and
                        // fEndTime, so the labels built in setData match what was queried.
                        presenter.getData(TimeUtils.date2String(result.timeRangeStart, format), TimeUtils.date2String(result.timeRangeEnd, format), onlyPerson);
                        statisticsListFilterPopup.dismiss();
                    }
                });
                statisticsListFilterPopup.setWidth(screenWidth - DisplayUtil.dp2px(context, 73));
                // On the first use there is no saved result, and the popup opens with its own
                // defaults.
                if (result != null) {
                    statisticsListFilterPopup.setResult(result);
                }
                statisticsListFilterPopup.showPopupWindow();
                break;
        }
    }

    /**
     * Applies shared styling to each chart once; setChartData only swaps the data later.
     */
    private void initChart(MyPieChart chart) {
        // With percent values turned on, the library turns each slice into its share of the total,
        // so counts of 3 and 1 are shown as 75 and 25.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        // Extra space above and below leaves room for the labels drawn outside the slices.
        chart.setExtraOffsets(0, 10, 0, 10);

        chart.setDragDecelerationFrictionCoef(0.95f);

        // The second call sets the hole to false, so the pie is drawn solid and without center
        // text.
        chart.setDrawHoleEnabled(true);
        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(false);
        chart.setRotationEnabled(false);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setTextColor(Color.BLUE);
        // The legend is set up but then turned off, so slice labels carry the category names and
        // counts.
        l.setEnabled(false);
    }

    /**
     * Each chart gets two slices, done and not done, from the first row of its table, or one grey
     * "no data" slice when the table is null, empty, or both counts are zero.
     */
    private void setChartData(GetStatisticsDataBean.DataBean bean) {
        ArrayList<PieEntry> entriesTask = new ArrayList<>();
        // The first row is used only if at least one count is non-zero; counts of 0 and 5 still
        // give two entries, with the first slice at zero size.
        if (bean.getTable() != null && bean.getTable().size() > 0 && (bean.getTable().get(0).getFEndCount() != 0 || bean.getTable().get(0).getFNotEndCount() != 0)) {
            entriesTask.add(new PieEntry(bean.getTable().get(0).getFEndCount(), "已完成：" + bean.getTable().get(0).getFEndCount()));
            entriesTask.add(new PieEntry(bean.getTable().get(0).getFNotEndCount(), "未完成：" + bean.getTable().get(0).getFNotEndCount()));
        } else {
            // A single entry of value 1 fills the whole circle, so an empty chart still draws a
            // full grey disc.
            entriesTask.add(new PieEntry(1, "无数据"));
        }

        ArrayList<PieEntry> entriesHidden = new ArrayList<>();
        if (bean.getTable1() != null && bean.getTable1().size() > 0 && (bean.getTable1().get(0).getFEndCount() != 0 || bean.getTable1().get(0).getFNotEndCount() != 0)) {
            entriesHidden.add(new PieEntry(bean.getTable1().get(0).getFEndCount(), "已解决：" + bean.getTable1().get(0).getFEndCount()));
            entriesHidden.add(new PieEntry(bean.getTable1().get(0).getFNotEndCount(), "未解决：" + bean.getTable1().get(0).getFNotEndCount()));
        } else {
            entriesHidden.add(new PieEntry(1, "无数据"));
        }

        ArrayList<PieEntry> entriesInspection = new ArrayList<>();
        if (bean.getTable2() != null && bean.getTable2().size() > 0 && (bean.getTable2().get(0).getFEndCount() != 0 || bean.getTable2().get(0).getFNotEndCount() != 0)) {
            entriesInspection.add(new PieEntry(bean.getTable2().get(0).getFEndCount(), "已完成：" + bean.getTable2().get(0).getFEndCount()));
            entriesInspection.add(new PieEntry(bean.getTable2().get(0).getFNotEndCount(), "未完成：" + bean.getTable2().get(0).getFNotEndCount()));
        } else {
            entriesInspection.add(new PieEntry(1, "无数据"));
        }

        // The three data sets get identical styling through this list so the loop below sets each
        // property in one place.
        final List<PieDataSet> pieDataSetList = new ArrayList<>();

        final PieDataSet dataSetTask = new PieDataSet(entriesTask, "Election Results");
        final PieDataSet dataSetHidden = new PieDataSet(entriesHidden, "Election Results");
        final PieDataSet dataSetInspection = new PieDataSet(entriesInspection, "Election Results");

        pieDataSetList.add(dataSetTask);
        pieDataSetList.add(dataSetHidden);
        pieDataSetList.add(dataSetInspection);

        for (PieDataSet pieDataSet :
                pieDataSetList) {
            pieDataSet.setSliceSpace(3f);
            pieDataSet.setSelectionShift(7f);
            // Value lines begin at the slice edge, and labels and values are placed outside the
            // slices, which is why initChart reserves vertical offsets.
            pieDataSet.setValueLinePart1OffsetPercentage(100f);
            pieDataSet.setValueLinePart1Length(1f);
            pieDataSet.setValueLinePart2Length(1f);
            pieDataSet.setHighlightEnabled(true);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setValueLineColor(Color.BLACK);
        }

        final List<PieData> pieDataList = new ArrayList<>();
        final PieData dataTask = new PieData(dataSetTask);
        final PieData dataHidden = new PieData(dataSetHidden);
        final PieData dataInspection = new PieData(dataSetInspection);

        pieDataList.add(dataTask);
        pieDataList.add(dataHidden);
        pieDataList.add(dataInspection);

        for (PieData pieData :
                pieDataList) {
            // Value text for every chart goes through PieValueFormatter at 12sp.
            pieData.setValueFormatter(new PieValueFormatter());
            pieData.setValueTextSize(12f);
            pieData.setHighlightEnabled(true);
        }

        // Colors are applied to slices in order: the first to done and the second to not done.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.pie_chart_complete));
        colors.add(getResources().getColor(R.color.pie_chart_un_complete));

        // A one-color list matches the single "no data" slice.
        ArrayList<Integer> colorsGray = new ArrayList<>();
        colorsGray.add(getResources().getColor(android.R.color.darker_gray));

        // These conditions are the exact opposite of the ones that chose the entries, so grey goes
        // with the placeholder slice and the two-color list goes with real data.
        dataSetTask.setColors(bean.getTable() == null || bean.getTable().size() == 0 || (bean.getTable().get(0).getFEndCount() == 0 && bean.getTable().get(0).getFNotEndCount() == 0) ? colorsGray : colors);
        dataSetHidden.setColors(bean.getTable1() == null || bean.getTable1().size() == 0 || (bean.getTable1().get(0).getFEndCount() == 0 && bean.getTable1().get(0).getFNotEndCount() == 0) ? colorsGray : colors);
        dataSetInspection.setColors(bean.getTable2() == null || bean.getTable2().size() == 0 || (bean.getTable2().get(0).getFEndCount() == 0 && bean.getTable2().get(0).getFNotEndCount() == 0) ? colorsGray : colors);

        // The listeners capture this call's bean and entry lists; each new response replaces them,
        // so taps always match the charts on screen.
        chartDataStatisticsTask.setOnValueClickListener(new MyPieChart.ValueClickListener() {
            @Override
            public void valueClick(Entry e) {
                // Taps on a chart with no data are ignored, which also keeps the per-slice checks
                // below from reading a missing table.
                if (checkChartData(1, bean)) return;
                for (PieEntry pieEntry :
                        entriesTask) {
                    // The tapped entry is matched by reference against the list built above, so
                    // index 0 is the done slice and index 1 the not-done slice.
                    if (pieEntry == e) {
                        switch (entriesTask.indexOf(pieEntry)) {
                            case 0:
                                // A zero-count slice does not open an empty list.
                                if (checkChartData(4, bean)) return;
                                // Category 1 is tasks, 2 hidden issues and 3 inspections; the done
                                // slice passes "2" and the not-done slice passes "1", along with
                                // the current range and scope.
                                CommonTaskListActivity.start(context, 1, fBeginTime, fEndTime, "2", onlyPerson);
                                break;
                            case 1:
                                if (checkChartData(5, bean)) return;
                                CommonTaskListActivity.start(context, 1, fBeginTime, fEndTime, "1", onlyPerson);
                                break;
                        }
                    }
                }
            }
        });

        chartDataStatisticsHidden.setOnValueClickListener(new MyPieChart.ValueClickListener() {
            @Override
            public void valueClick(Entry e) {
                if (checkChartData(2, bean)) return;
                for (PieEntry pieEntry :
                        entriesHidden) {
                    if (pieEntry == e) {
                        switch (entriesHidden.indexOf(pieEntry)) {
                            case 0:
                                if (checkChartData(6, bean)) return;
                                CommonTaskListActivity.start(context, 2, fBeginTime, fEndTime, "2", onlyPerson);
                                break;
                            case 1:
                                if (checkChartData(7, bean)) return;
                                CommonTaskListActivity.start(context, 2, fBeginTime, fEndTime, "1", onlyPerson);
                                break;
                        }
                    }
                }
            }
        });

        chartDataStatisticsInspection.setOnValueClickListener(new MyPieChart.ValueClickListener() {
            @Override
            public void valueClick(Entry e) {
                if (checkChartData(3, bean)) return;
                for (PieEntry pieEntry : entriesInspection) {
                    if (pieEntry == e) {
                        switch (entriesInspection.indexOf(pieEntry)) {
                            case 0:
                                if (checkChartData(8, bean)) return;
                                CommonTaskListActivity.start(context, 3, fBeginTime, fEndTime, "2", onlyPerson);
                                break;
                            case 1:
                                if (checkChartData(9, bean)) return;
                                CommonTaskListActivity.start(context, 3, fBeginTime, fEndTime, "1", onlyPerson);
                                break;
                        }
                    }
                }
            }
        });

        // Taps are also routed through the library's selection listener, and it applies the same
        // checks and destinations as the value-click hook.
        chartDataStatisticsTask.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (checkChartData(1, bean)) return;
                for (PieEntry pieEntry :
                        entriesTask) {
                    if (pieEntry == e) {
                        switch (entriesTask.indexOf(pieEntry)) {
                            case 0:
                                if (checkChartData(4, bean)) return;
                                CommonTaskListActivity.start(context, 1, fBeginTime, fEndTime, "2", onlyPerson);
                                break;
                            case 1:
                                if (checkChartData(5, bean)) return;
                                CommonTaskListActivity.start(context, 1, fBeginTime, fEndTime, "1", onlyPerson);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Same routing for hidden issues: checks 2, 6 and 7 lead to category 2.
        chartDataStatisticsHidden.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (checkChartData(2, bean)) return;
                for (PieEntry pieEntry :
                        entriesHidden) {
                    if (pieEntry == e) {
                        switch (entriesHidden.indexOf(pieEntry)) {
                            case 0:
                                if (checkChartData(6, bean)) return;
                                CommonTaskListActivity.start(context, 2, fBeginTime, fEndTime, "2", onlyPerson);
                                break;
                            case 1:
                                if (checkChartData(7, bean)) return;
                                CommonTaskListActivity.start(context, 2, fBeginTime, fEndTime, "1", onlyPerson);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Same routing for inspections: checks 3, 8 and 9 lead to category 3.
        chartDataStatisticsInspection.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (checkChartData(3, bean)) return;
                for (PieEntry pieEntry : entriesInspection) {
                    if (pieEntry == e) {
                        switch (entriesInspection.indexOf(pieEntry)) {
                            case 0:
                                if (checkChartData(8, bean)) return;
                                CommonTaskListActivity.start(context, 3, fBeginTime, fEndTime, "2", onlyPerson);
                                break;
                            case 1:
                                if (checkChartData(9, bean)) return;
                                CommonTaskListActivity.start(context, 3, fBeginTime, fEndTime, "1", onlyPerson);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Each chart gets its new data, loses any selection left from the previous data so no
        // slice stays shifted out, and is then redrawn.
        chartDataStatisticsTask.setData(dataTask);
        chartDataStatisticsTask.highlightValues(null);
        chartDataStatisticsTask.invalidate();

        chartDataStatisticsHidden.setData(dataHidden);
        chartDataStatisticsHidden.highlightValues(null);
        chartDataStatisticsHidden.invalidate();

        chartDataStatisticsInspection.setData(dataInspection);
        chartDataStatisticsInspection.highlightValues(null);
        chartDataStatisticsInspection.invalidate();
    }

    // Returns true when a whole chart (actions 1-3) or a single slice (actions 4-9) has no data.
    private boolean checkChartData(int action, GetStatisticsDataBean.DataBean bean) {
        // Actions 1 to 3 test a whole table (table, table1 and table2) with the same rule that
        // chose grey in setChartData.
        if (action == 1) {
            if (bean.getTable() == null || bean.getTable().size() == 0 || (bean.getTable().get(0).getFEndCount() == 0 && bean.getTable().get(0).getFNotEndCount() == 0)) {
                return true;
            }
        } else if (action == 2) {
            if (bean.getTable1() == null || bean.getTable1().size() == 0 || (bean.getTable1().get(0).getFEndCount() == 0 && bean.getTable1().get(0).getFNotEndCount() == 0)) {
                return true;
            }
        } else if (action == 3) {
            if (bean.getTable2() == null || bean.getTable2().size() == 0 || (bean.getTable2().get(0).getFEndCount() == 0 && bean.getTable2().get(0).getFNotEndCount() == 0)) {
                return true;
            }
        } else if (action == 4) {
            // Actions 4 to 9 read the first row without null checks, so callers must first pass
            // the matching whole-table check; 4, 6 and 8 test the done count, and 5, 7 and 9 test
            // the not-done count.
            if (bean.getTable().get(0).getFEndCount() == 0) {
                return true;
            }
        } else if (action == 5) {
            if (bean.getTable().get(0).getFNotEndCount() == 0) {
                return true;
            }
        } else if (action == 6) {
            if (bean.getTable1().get(0).getFEndCount() == 0) {
                return true;
            }
        } else if (action == 7) {
            if (bean.getTable1().get(0).getFNotEndCount() == 0) {
                return true;
            }
        } else if (action == 8) {
            if (bean.getTable2().get(0).getFEndCount() == 0) {
                return true;
            }
        } else if (action == 9) {
            if (bean.getTable2().get(0).getFNotEndCount() == 0) {
                return true;
            }
        }
        // Any action outside 1 to 9, or a check that finds data, returns false and allows
        // navigation.
        return false;
    }

}
