/*
 * Lists the records behind one slice of the statistics view, one page at a time. start passes the
 * kind of record, the date range, the status and the only-mine flag. initView copies them into
 * fields, sets the labels for the kind, and asks for page 1. getData picks the presenter call by
 * type. setData receives the reply together with the conditions it was made for, redraws the
 * header from those conditions, and lets setList either replace the adapter or append a page. The
 * filter popup rewrites the shared conditions, resets fIndex and reloads from the first page.
 * Later pages reuse the conditions that are stored at that moment.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DefectTreatmentAdapter2;
import com.elronix.safeheart.adapter.MyTaskAdapter;
import com.elronix.safeheart.adapter.RegularInspectionAdapter2;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetHidStatisticsDataBean;
import com.elronix.safeheart.bean.GetTaskBean;
import com.elronix.safeheart.bean.MyTaskListBean;
import com.elronix.safeheart.contact.CommonTaskListContact;
import com.elronix.safeheart.presenter.CommonTaskListPresenter;
import com.elronix.safeheart.ui.dialog.StatisticsListFilterPopup;

import java.text.SimpleDateFormat;
import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

/**
 * 数据统计的明细列表：饼图的一块（任务、隐患或巡查，已完成或未完成）在所选日期范围内的记录，分页加载，
 * 可再按日期、状态和"只看我的"筛选
 */
public class CommonTaskListActivity extends BaseActivity<CommonTaskListContact.presenter> implements CommonTaskListContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_msgList_title)
    TextView tvMsgListTitle;
    @BindView(R.id.tv_commonTaskList_statisticsRangeForDate)
    TextView tvCommonTaskListStatisticsRangeForDate;
    @BindView(R.id.tv_commonTaskList_statisticsRangeForPosition)
    TextView tvCommonTaskListStatisticsRangeForPosition;
    @BindView(R.id.tv_commonTaskList_filter)
    TextView tvCommonTaskListFilter;
    @BindView(R.id.tv_commonTaskList_view1)
    TextView tvCommonTaskListView1;
    @BindView(R.id.tv_commonTaskList_totalNum)
    TextView tvCommonTaskListTotalNum;
    @BindView(R.id.tv_commonTaskList_view2)
    TextView tvCommonTaskListView2;
    @BindView(R.id.tv_commonTaskList_status)
    TextView tvCommonTaskListStatus;
    @BindView(R.id.rv_commonTaskList_rv)
    RecyclerView rvCommonTaskListRv;

    /**
     * 1 任务，2 隐患，3 巡查
     */
    private int type;
    /**
     * Both dates are kept as yyyy-MM-dd strings. They are parsed again for the header and for the
     * filter popup, so they must stay in that format.
     */
    private String fBeginTime;
    private String fEndTime;
    /**
     * "2" 已完成（已解决），"1" 未完成（未解决），"-99" 全部
     */
    private String fStatus;
    /**
     * When true, requests cover only records related to the user and the header reads 与我相关.
     * Otherwise it reads 全校.
     */
    private boolean onlyPerson;
    /**
     * 页码，从 1 开始，重新加载时回到 1
     */
    private int fIndex = 1;
    /**
     * A new adapter is made on every first-page load. The load-more listener and appended pages
     * always act on whatever this field holds at that moment.
     */
    private BaseQuickAdapter adapter;
    private StatisticsListFilterPopup statisticsListFilterPopup;

    /**
     * @param type       1 任务，2 隐患，3 巡查
     * @param fBeginTime 开始日期 yyyy-MM-dd
     * @param fEndTime   截止日期 yyyy-MM-dd
     * @param fStatus    "2" 已完成，"1" 未完成
     * @param onlyPerson 只看与我相关的
     */
    public static void start(Context context, int type, String fBeginTime, String fEndTime, String fStatus, boolean onlyPerson) {
        Intent intent = new Intent(context, CommonTaskListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fBeginTime", fBeginTime);
        intent.putExtra("fEndTime", fEndTime);
        intent.putExtra("fStatus", fStatus);
        intent.putExtra("onlyPerson", onlyPerson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing type falls back to 1. A value outside 1–3 leaves the titles unset, and getData
        // then sends no request at all.
        type = intent.getIntExtra("type", 1);
        fBeginTime = intent.getStringExtra("fBeginTime");
        fEndTime = intent.getStringExtra("fEndTime");
        fStatus = intent.getStringExtra("fStatus");
        onlyPerson = intent.getBooleanExtra("onlyPerson", false);
        switch (type) {
            case 1:
                tvMsgListTitle.setText("任务统计");
                tvCommonTaskListView1.setText("任务数：");
                tvCommonTaskListView2.setText("任务状态：");
                break;
            case 2:
                tvMsgListTitle.setText("隐患统计");
                tvCommonTaskListView1.setText("隐患数：");
                tvCommonTaskListView2.setText("隐患状态：");
                break;
            case 3:
                tvMsgListTitle.setText("巡查统计");
                tvCommonTaskListView1.setText("巡查数：");
                tvCommonTaskListView2.setText("巡查状态：");
                break;
        }
        // Asks for page 1 with isAdd false, so the reply installs a new adapter.
        getData(false);
    }

    /**
     * 按类型请求当前页；isAdd 为 true 时是加载下一页
     */
    private void getData(boolean isAdd) {
        switch (type) {
            case 1:
                // The page number is sent as a string, in the same position for all three calls.
                presenter.getTaskStatisticsData(isAdd, fBeginTime, fEndTime, onlyPerson, fStatus, String.valueOf(fIndex));
                break;
            case 2:
                presenter.getHidStatisticsData(isAdd, fBeginTime, fEndTime, onlyPerson, fStatus, String.valueOf(fIndex));
                break;
            case 3:
                presenter.getCheckStatisticsData(isAdd, fBeginTime, fEndTime, onlyPerson, fStatus, String.valueOf(fIndex));
                break;
        }
    }

    @Override
    public CommonTaskListContact.presenter initPresenter() {
        return new CommonTaskListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_common_task_list;
    }

    /**
     * 标签按这次请求带回的条件显示，列表按 isAdd 追加或换成新的
     */
    @Override
    public void setData(HttpResponse result, String fBeginTime, String fEndTime, boolean onlyPerson, String fStatus, boolean isAdd) {
        // Turns each yyyy-MM-dd date into the year/month/day form, and joins the start and end
        // dates with a hyphen.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        tvCommonTaskListStatisticsRangeForDate.setText(TimeUtils.date2String(TimeUtils.string2Date(fBeginTime, format1), format)
                + "-" + TimeUtils.date2String(TimeUtils.string2Date(fEndTime, format1), format));
        tvCommonTaskListStatisticsRangeForPosition.setText(onlyPerson ? "与我相关" : "全校");
        // Hazards (type 2) use the 解决 wording, and tasks and inspections use 完成. Any other status,
        // such as "-99", shows 全部.
        if ("2".equals(fStatus)) {
            tvCommonTaskListStatus.setText(type == 2 ? "已解决" : "已完成");
        } else if ("1".equals(fStatus)) {
            tvCommonTaskListStatus.setText(type == 2 ? "未解决" : "未完成");
        } else {
            tvCommonTaskListStatus.setText("全部");
        }

        // The three payload classes map to tasks, hazards and inspections. Each one sets the total
        // from its fRecordCount. No adapter is built for an appended page, so null is passed and
        // the current adapter is used.
        if (result.getData() instanceof MyTaskListBean.DataBean) {
            MyTaskListBean.DataBean bean = (MyTaskListBean.DataBean) result.getData();
            tvCommonTaskListTotalNum.setText(String.valueOf(bean.getFRecordCount()));
            setList(isAdd, bean.getTable(), isAdd ? null : new MyTaskAdapter(context, bean.getTable()));
        }
        if (result.getData() instanceof GetHidStatisticsDataBean.DataBean) {
            GetHidStatisticsDataBean.DataBean bean = (GetHidStatisticsDataBean.DataBean) result.getData();
            tvCommonTaskListTotalNum.setText(String.valueOf(bean.getFRecordCount()));
            setList(isAdd, bean.getPageList(), isAdd ? null : new DefectTreatmentAdapter2(context, bean.getPageList()));
        }
        if (result.getData() instanceof GetTaskBean.DataBean) {
            GetTaskBean.DataBean bean = (GetTaskBean.DataBean) result.getData();
            tvCommonTaskListTotalNum.setText(String.valueOf(bean.getfRecordCount()));
            setList(isAdd, bean.getPageList(), isAdd ? null : new RegularInspectionAdapter2(bean.getPageList()));
        }
    }

    /**
     * 下一页为空时结束加载更多，否则追加；第一页换上新的 adapter
     */
    private void setList(boolean isAdd, List rows, BaseQuickAdapter newAdapter) {
        // An appended page assumes adapter was already set by an earlier first page. That always
        // holds here, because only the listener installed on the first page asks for isAdd pages.
        if (isAdd) {
            // An empty or null page ends load-more for good. For example, if page 3 comes back
            // empty, the list keeps pages 1–2 and asks for no more. fIndex stays at 3.
            if (rows == null || rows.size() <= 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(rows);
                adapter.loadMoreComplete();
            }
        } else {
            adapter = newAdapter;
            // The listener raises fIndex before it asks, so after page 1 the first scroll to the
            // end requests page 2.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    fIndex++;
                    getData(true);
                }
            }, rvCommonTaskListRv);
            // The empty view is attached right after the new adapter, so a first page with no rows
            // shows empty_layout.
            rvCommonTaskListRv.setAdapter(adapter);
            adapter.setEmptyView(R.layout.empty_layout, rvCommonTaskListRv);
        }
    }

    @OnClick(R.id.tv_commonTaskList_filter)
    public void onViewClicked() {
        // 显示任务状态一栏（action 不为 1），带上当前的条件
        statisticsListFilterPopup = new StatisticsListFilterPopup(context, 2, new StatisticsListFilterPopup.ConfirmClickListener() {
            @Override
            public void confirmClick(StatisticsListFilterPopup.Result result) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                fBeginTime = TimeUtils.date2String(result.timeRangeStart, format);
                fEndTime = TimeUtils.date2String(result.timeRangeEnd, format);
                fStatus = result.fStatus;
                onlyPerson = result.onlyPerson;
                // Resetting to page 1 matters. Without it, scrolling after the reload would ask
                // for the next page number under the old count.
                fIndex = 1;
                getData(false);
                statisticsListFilterPopup.dismiss();
            }
        });
        // The popup is the screen width minus 73 dp.
        statisticsListFilterPopup.setWidth(ScreenUtils.getScreenWidth() - DisplayUtil.dp2px(context, 73));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The popup opens with the conditions currently in force, including the dates parsed back
        // from their stored strings. fTimeType is always set to 0 here.
        StatisticsListFilterPopup.Result result = new StatisticsListFilterPopup.Result();
        result.timeRangeStart = TimeUtils.string2Date(fBeginTime, format);
        result.timeRangeEnd = TimeUtils.string2Date(fEndTime, format);
        result.fStatus = fStatus;
        result.fTimeType = 0;
        result.onlyPerson = onlyPerson;
        statisticsListFilterPopup.setResult(result);
        statisticsListFilterPopup.showPopupWindow();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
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
}
