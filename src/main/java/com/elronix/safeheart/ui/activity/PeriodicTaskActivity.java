/*
 * Shows a paged list of periodic work records for the fDID passed in through start, and loads the
 * first page in onCreate through the presenter. setPeriodWorkList handles both cases. With isAdd
 * false it builds a fresh adapter with click and load-more listeners, and with isAdd true it
 * appends a page or ends loading. The page field is shared by the first load, load-more and the
 * EventBus refresh. The activity stays registered with EventBus from onCreate to onDestroy, so a
 * CommondEvent naming this class can reload the list from page one.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.PeriodWorkAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetPeriodWorkBean;
import com.elronix.safeheart.contact.PeriodcTaskContact;
import com.elronix.safeheart.presenter.PeriodcTaskPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeriodicTaskActivity extends BaseActivity<PeriodcTaskContact.presenter>
        implements PeriodcTaskContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_periodicTask_rv)
    RecyclerView rvPeriodicTaskRv;
    /**
     * 1-based page index; it is incremented before each load-more request and reset to 1 on
     * refresh.
     */
    private int page = 1;
    private PeriodWorkAdapter periodWorkAdapter;
    private String fDID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that pairing the EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PeriodcTaskContact.presenter initPresenter() {
        return new PeriodcTaskPresenter(this);
    }

    private void initView() {
        fDID = getIntent().getStringExtra("fDID");
        // First load uses isAdd false, so the response builds the adapter before any load-more can
        // run.
        presenter.getPeriodWork(page, "2", fDID, false);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_periodic_task;
    }

    @Override
    public void setData(HttpResponse result) {

    }

    @Override
    public void setPeriodWorkList(GetPeriodWorkBean.DataBean dataBean, boolean isAdd) {
        if (isAdd) {
            // An empty page means no more rows, so loadMoreEnd stops further load-more requests
            // instead of appending nothing.
            if (dataBean.getTable().size() <= 0) {

                periodWorkAdapter.loadMoreEnd();
            } else {
                periodWorkAdapter.addData(dataBean.getTable());
                periodWorkAdapter.loadMoreComplete();
            }
        } else {
            // Each non-append load replaces the adapter, which drops earlier pages and listeners,
            // so a refresh starts from a clean list.
            periodWorkAdapter = new PeriodWorkAdapter(dataBean.getTable());
            periodWorkAdapter.setEmptyView(R.layout.empty_layout, rvPeriodicTaskRv);
            rvPeriodicTaskRv.setAdapter(periodWorkAdapter);
            periodWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter's item at the clicked position is cast to the row bean; its FCID
                    // is what the next screen receives.
                    GetPeriodWorkBean.DataBean.TableBean item = (GetPeriodWorkBean.DataBean.TableBean) adapter.getItem(position);

                    //0 未完成，其余为已完成
                    if (item.getFIsFinish() == 0) {
                        TaskDetailActivity2.start(context, item.getFCID());
                    } else {
                        TaskCompleteActivity.start(context, item.getFCID());
                    }

                }
            });
            periodWorkAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Pre-increment: from page 1 this requests page 2 with isAdd true, so the
                    // response is appended rather than rebuilding the list.
                    presenter.getPeriodWork(++page, "2", fDID, true);
                }
            }, rvPeriodicTaskRv);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the title bar under a transparent status bar with dark icons and lets the window
        // resize for the keyboard; the keyboard listener does nothing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.f)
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
     * initView reads the fDID extra set here; starting the activity any other way leaves fDID
     * null.
     */
    public static void start(Context context, String fDID) {
        Intent intent = new Intent(context, PeriodicTaskActivity.class);
        intent.putExtra("fDID", fDID);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Only an event whose message equals this class's fully qualified name triggers a reload.
        // The reload resets page to 1 and uses isAdd false, which rebuilds the adapter.
        if (event.getMsg().equals(PeriodicTaskActivity.class.getName())) {
            page = 1;
            presenter.getPeriodWork(page, "2", fDID, false);
        }
    }
}
