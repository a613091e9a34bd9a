/*
 * Shows the risk-source list and narrows it by three filters, each kept as a string code in a
 * field. Tapping a filter row opens a ListPopup of that filter's options. Choosing an option
 * stores the matching code, shows the option text on the row and asks the presenter for the list
 * again with all three current codes. The presenter's answer arrives in setData, which builds a
 * new adapter; tapping a row opens that item's detail screen. The activity is registered on
 * EventBus from onCreate to onDestroy, so a CommondEvent naming this class reloads the list with
 * the current filters.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.RiskManagerAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.contact.RiskManagerContact;
import com.elronix.safeheart.presenter.RiskManagerPresenter;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.ui.event.CommondEvent;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RiskManagerActivity extends BaseActivity<RiskManagerContact.presenter> implements RiskManagerContact.view {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_riskManager_title)
    TextView tvRiskManagerTitle;
    @BindView(R.id.iv_riskManager_add)
    ImageView ivRiskManagerAdd;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_riskManager_filter3)
    TextView tvRiskManagerFilter3;
    @BindView(R.id.iv_riskManager_filter3)
    ImageView ivRiskManagerFilter3;
    @BindView(R.id.ll_riskManager_filter3)
    LinearLayout llRiskManagerFilter3;
    @BindView(R.id.tv_riskManager_filter1)
    TextView tvRiskManagerFilter1;
    @BindView(R.id.iv_riskManager_filter1)
    ImageView ivRiskManagerFilter1;
    @BindView(R.id.ll_riskManager_filter1)
    LinearLayout llRiskManagerFilter1;
    @BindView(R.id.tv_riskManager_filter2)
    TextView tvRiskManagerFilter2;
    @BindView(R.id.iv_riskManager_filter2)
    ImageView ivRiskManagerFilter2;
    @BindView(R.id.ll_riskManager_filter2)
    LinearLayout llRiskManagerFilter2;
    @BindView(R.id.tv_riskManager_total)
    TextView tvRiskManagerTotal;
    @BindView(R.id.rv_riskManager_rv)
    RecyclerView rvRiskManagerRv;

    /**
     * Option labels for each popup; the index of a label is also the code sent for it, so the
     * order here must match the server's codes. filter1 drives selectFRClassify, filter2 drives
     * selectFRRank and filter3 drives selectFStatus.
     */
    private String[] filter1 = {"全部", "一类", "二类"};
    private String[] filter2 = {"全部", "一级", "二级", "三级", "四级"};
    private String[] filter3 = {"全部", "管控不足", "已管控"};
    /**
     * Replaced each time a filter row is tapped; the item listeners dismiss whatever popup this
     * field holds at that moment, which is the one just shown.
     */
    private ListPopup listPopup;
    /**
     * Each code starts at "0", the same as index 0 of its label array, so the first load and the
     * default row labels agree.
     */
    private String selectFStatus = "0";
    private String selectFRClassify = "0";
    private String selectFRRank = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The add button is hidden for any user the application does not report as an engineer;
        // the list itself is still shown.
        if (!((MyApplication) getApplication()).isEngineer()) {
            ivRiskManagerAdd.setVisibility(View.GONE);
        }
        // First load, with every filter at "0".
        presenter.getRiskSourcesList(selectFStatus, selectFRClassify, selectFRRank);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching an activity that has been destroyed; it
        // pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RiskManagerContact.presenter initPresenter() {
        return new RiskManagerPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_manager;
    }


    /**
     * One handler for the three filter rows and the add button; which view was tapped is told
     * apart by its id.
     */
    @OnClick({R.id.ll_riskManager_filter3, R.id.ll_riskManager_filter1, R.id.ll_riskManager_filter2, R.id.iv_riskManager_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_riskManager_filter3:
                // The popup is anchored to the row's arrow icon and lists the filter3 labels.
                listPopup = new ListPopup(context, Arrays.asList(filter3), new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position maps to the code with the same digit, for example picking
                        // position 2 sets selectFStatus to "2"; the list has three entries, so the
                        // position is 0 to 2.
                        if (position == 0) {
                            selectFStatus = "0";
                        }
                        if (position == 1) {
                            selectFStatus = "1";
                        }
                        if (position == 2) {
                            selectFStatus = "2";
                        }
                        tvRiskManagerFilter3.setText(filter3[position]);
                        // All three codes are sent, so changing one filter keeps the other two in
                        // force.
                        presenter.getRiskSourcesList(selectFStatus, selectFRClassify, selectFRRank);
                        listPopup.dismiss();
                    }
                });
                listPopup.showPopupWindow(ivRiskManagerFilter3);
                break;
            case R.id.ll_riskManager_filter1:
                listPopup = new ListPopup(context, Arrays.asList(filter1), new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Same mapping as the status filter: position 1 gives selectFRClassify
                        // "1".
                        if (position == 0)
                            selectFRClassify = "0";
                        if (position == 1)
                            selectFRClassify = "1";
                        if (position == 2)
                            selectFRClassify = "2";
                        tvRiskManagerFilter1.setText(filter1[position]);
                        presenter.getRiskSourcesList(selectFStatus, selectFRClassify, selectFRRank);
                        listPopup.dismiss();

                    }
                });
                listPopup.showPopupWindow(ivRiskManagerFilter1);
                break;

            case R.id.ll_riskManager_filter2:

                listPopup = new ListPopup(context, Arrays.asList(filter2), new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Five options map to codes "0" to "4"; for example picking position 3
                        // sets selectFRRank to "3" and the row shows filter2[3].
                        if (position == 0)
                            selectFRRank = "0";
                        if (position == 1)
                            selectFRRank = "1";
                        if (position == 2)
                            selectFRRank = "2";
                        if (position == 3)
                            selectFRRank = "3";
                        if (position == 4)
                            selectFRRank = "4";

                        tvRiskManagerFilter2.setText(filter2[position]);
                        presenter.getRiskSourcesList(selectFStatus, selectFRClassify, selectFRRank);
                        listPopup.dismiss();

                    }
                });
                listPopup.showPopupWindow(ivRiskManagerFilter2);

                break;

            case R.id.iv_riskManager_add:
                // New entries go through start with the argument 1, while existing rows use
                // startForDetail with an id.
                RiskDetailActivity.start(context, 1);
                break;

        }
    }

    @Override
    protected void initImmersionBar() {
        // Builds on the base bar setup: a transparent status bar with dark text under the title
        // bar, and the layout resized when the keyboard opens. The keyboard callback is left
        // empty.
        super.initImmersionBar();
        mImmersionBar
                .titleBar(titleBar)        //解决状态栏和布局重叠问题
                .statusBarAlpha(0.0f)  //状态栏透明度
                .statusBarDarkFont(true)//状态栏字体是深色
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)  //软键盘弹出时压缩布局高度
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

    /**
     * Launches the screen with no extras; all filters start again at "0".
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RiskManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof GetRiskSourcesListBean.DataBean) {
            GetRiskSourcesListBean.DataBean dataBean = (GetRiskSourcesListBean.DataBean) result.getData();

            RiskManagerAdapter mRiskManagerAdapter = new RiskManagerAdapter(context, dataBean.getTable());
            rvRiskManagerRv.setAdapter(mRiskManagerAdapter);
            // The empty layout is shown in place of rows when the table has no entries.
            mRiskManagerAdapter.setEmptyView(R.layout.empty_layout, rvRiskManagerRv);


            mRiskManagerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked item is cast back to its table row, and its FLID picks the
                    // record to open.
                    GetRiskSourcesListBean.DataBean.TableBean tableBean = (GetRiskSourcesListBean.DataBean.TableBean) adapter.getItem(position);
                    RiskDetailActivity.startForDetail(context, tableBean.getFLID());
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals(RiskManagerActivity.class.getName())) {
            presenter.getRiskSourcesList(selectFStatus, selectFRClassify, selectFRRank);
        }
    }


}
