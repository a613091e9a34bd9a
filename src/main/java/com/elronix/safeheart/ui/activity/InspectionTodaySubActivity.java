/*
 * Shows one inspection task's sub-items. The task id arrives as the "fCarrytID" intent extra, the
 * presenter fetches the task, and setData fills the header and the list. setData also handles the
 * result of marking an item qualified; on success it reloads the task and posts
 * "refresh_inspection_today" over EventBus. The activity subscribes to that same event while it is
 * registered, from initView until onDestroy, so a refresh posted anywhere re-requests data for the
 * stored fCarrytID. Item taps either confirm a qualified result through a dialog or open the
 * unqualified or rectification-progress screens.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.InspectionTodaySubAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.InspectionTodaySubBean;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.contact.InspectionTodaySubContact;
import com.elronix.safeheart.presenter.InspectionTodaySubPresenter;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.TypeToStringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日巡检子项详情
 */
public class InspectionTodaySubActivity extends BaseActivity<InspectionTodaySubPresenter> implements InspectionTodaySubContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_inspectionTodaySub_proName)
    TextView tvInspectionTodaySubProName;
    @BindView(R.id.tv_inspectionTodaySub_complete)
    TextView tvInspectionTodaySubComplete;
    @BindView(R.id.tv_inspectionTodaySub_total)
    TextView tvInspectionTodaySubTotal;
    @BindView(R.id.rv_inspectionTodaySub_rv)
    RecyclerView rvInspectionTodaySubRv;
    @BindView(R.id.tv_inspectionTodaySub_status)
    TextView tvInspectionTodaySubStatus;
    /**
     * Task id read from the intent in initView; every getData call, including reloads triggered by
     * events, uses it.
     */
    private String fCarrytID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration that stays in effect is the one made in initView, which runs right
        // after this line.
        EventBus.getDefault().unregister(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callers open the screen through this method; the extra key must match the one read in
     * initView.
     */
    public static void start(Context context, String fCarrytID) {
        Intent intent = new Intent(context, InspectionTodaySubActivity.class);
        intent.putExtra("fCarrytID", fCarrytID);
        context.startActivity(intent);
    }

    private void initView() {
        EventBus.getDefault().register(this);
        // Must be read before getData, since the first request and every later refresh go by this
        // id; it is null if the extra was not supplied.
        fCarrytID = getIntent().getStringExtra("fCarrytID");
        // 获取子单数据
        presenter.getData(fCarrytID);
    }


    @Override
    public InspectionTodaySubPresenter initPresenter() {
        return new InspectionTodaySubPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_inspection_today_sub;
    }

    @Override
    public void setData(HttpResponse result) {
        // 子单数据返回
        if (result.getData() instanceof InspectionTodaySubBean.DataBean) {
            InspectionTodaySubBean.DataBean data = (InspectionTodaySubBean.DataBean) result.getData();
            tvInspectionTodaySubProName.setText(data.getFCarrytName());
            tvInspectionTodaySubComplete.setText(data.getFCarrytNum() + "");
            // Completed and total sit in separate views, so a task with 3 of 10 done reads as "3"
            // followed by "/10".
            tvInspectionTodaySubTotal.setText("/" + data.getFCount());
            tvInspectionTodaySubStatus.setText("(" + TypeToStringUtil.getInspectionTodayType(data.getFStatus()) + ")");

            // A new adapter is built on every reload, so the listener below is attached again each
            // time data arrives.
            InspectionTodaySubAdapter inspectionTodaySubAdapter = new InspectionTodaySubAdapter(((InspectionTodaySubBean.DataBean) result.getData()).getFDetail());
            rvInspectionTodaySubRv.setAdapter(inspectionTodaySubAdapter);
            // RecyclerView条目子控件点击事件
            inspectionTodaySubAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The three child ids are checked independently, and a tap matches at most one
                    // of them.
                    if (view.getId() == R.id.iv_itemInspectionTodaySub_qualified) {
                        // 合格
                        new SimpleDialogFragment().show("", "确定合格后将不可修改", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 点击确定按钮
                                InspectionTodaySubBean.DataBean.FDetailBean item = (InspectionTodaySubBean.DataBean.FDetailBean) adapter.getItem(position);
                                // The outcome comes back asynchronously through setData as a
                                // TaskExecResultBean payload.
                                presenter.taskExec(item.getFCarrytDetID(), "1", "", "", "");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, getSupportFragmentManager());
                    }


                    if (view.getId() == R.id.iv_itemInspectionTodaySub_unqualified) {
                        // 不合格
                        InspectionTodaySubBean.DataBean.FDetailBean item = (InspectionTodaySubBean.DataBean.FDetailBean) adapter.getItem(position);
                        InspectionUnQualifiedActivity.start(InspectionTodaySubActivity.this, item.getFCarrytDetID());// 打开界面
                    }
                    if (view.getId() == R.id.sb_itemInspectionTodaySub_detail) {
                        // 整改进度
                        InspectionTodaySubBean.DataBean.FDetailBean item = (InspectionTodaySubBean.DataBean.FDetailBean) adapter.getItem(position);
                        HiddenDangerProgressDetailActivity.start(InspectionTodaySubActivity.this, item.getFHiddenDangerId());
                    }
                }
            });
        }
        // 执行结果返回
        if (result.getData() instanceof TaskExecResultBean.DataBean) {
            TaskExecResultBean.DataBean data = (TaskExecResultBean.DataBean) result.getData();
            // Only a success flag of 1 triggers the reload and the toast; any other value leaves
            // the screen unchanged and shows nothing.
            if (data.getFIsSuccess() == 1) {
                //更新子单数据
                presenter.getData(fCarrytID);
                // This activity also receives this event, so onMessageEvent issues a second
                // getData for the same id alongside the direct call above.
                EventBus.getDefault().post(new CommondEvent("refresh_inspection_today"));
                Toast.makeText(context, data.getFMessage(), Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Overlays the status bar on the title bar, makes it transparent with dark icons, and
        // resizes the window when the soft keyboard opens; the keyboard listener does nothing.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        }).init();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    // 接收EventBus发送的刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Only this exact message string triggers a reload; CommondEvent instances with other
        // messages are ignored.
        if (event.getMsg().equals("refresh_inspection_today")) {
            presenter.getData(fCarrytID);
        }
    }
}
