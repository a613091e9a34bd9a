/*
 * Shows a school's risk sources with their control measures in a list, and opens a detail screen
 * when one is tapped. On create it registers for EventBus events and asks the presenter to load
 * the list. The presenter's response comes back through setData, which builds a fresh adapter and
 * hooks up item clicks. A CommondEvent whose message equals this class's name triggers the same
 * load again, so other screens can ask this list to refresh while it is alive.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.RiskGovernAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.RiskSourcesListMeasureBySchoolIDBean;
import com.elronix.safeheart.contact.RiskGovernContact;
import com.elronix.safeheart.presenter.RiskGovernPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RiskGovernActivity extends BaseActivity<RiskGovernContact.presenter> implements RiskGovernContact.view {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_riskIdentification_titleName)
    TextView tvRiskIdentificationTitleName;
    @BindView(R.id.rv_riskGovern_rv)
    RecyclerView rvRiskGovernRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load and unregistered in onDestroy, so refresh events only
        // reach this activity during its lifetime.
        EventBus.getDefault().register(this);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Only starts the request; the rows are filled in later, when the presenter calls setData.
        presenter.riskSourcesListMeasureBySchoolID();
    }


    @Override
    public RiskGovernContact.presenter initPresenter() {
        return new RiskGovernPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_govern;
    }

    @Override
    public void setData(HttpResponse result) {
        // Responses carrying any other payload are ignored, and so is null data, since instanceof
        // is false for null.
        if (result.getData() instanceof RiskSourcesListMeasureBySchoolIDBean.DataBean) {
            RiskSourcesListMeasureBySchoolIDBean.DataBean dataBean = (RiskSourcesListMeasureBySchoolIDBean.DataBean) result.getData();
            // A new adapter is made on each response, so a refresh replaces the whole list rather
            // than merging into it.
            RiskGovernAdapter riskGovernAdapter = new RiskGovernAdapter(context, dataBean.getTable());
            rvRiskGovernRv.setAdapter(riskGovernAdapter);
            //点击跳转
            riskGovernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped row is read back from the adapter by position, and its FLID and
                    // FRDID are what the detail screen receives.
                    RiskSourcesListMeasureBySchoolIDBean.DataBean.TableBean data = (RiskSourcesListMeasureBySchoolIDBean.DataBean.TableBean)adapter.getItem(position);
                    RiskGovernDetailActivity.start(context,data.getFLID(),data.getFRDID());

                }
            });

        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The status bar is made transparent with dark icons, and the window resizes when the soft
        // keyboard opens; keyboard changes are received but not acted on.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).
                statusBarDarkFont(true).
                keyboardEnable(true).
                keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).
                setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                }).
                init();
    }

    /**
     * Needs no extras, because the list is loaded from the presenter rather than from the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RiskGovernActivity.class);
        context.startActivity(starter);
    }


    /**
     * EventBus更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {

        // For example, posting a CommondEvent whose message is RiskGovernActivity.class.getName()
        // reloads the list, while any other message is ignored.
        if (event.getMsg().equals(RiskGovernActivity.class.getName())) {
            presenter.riskSourcesListMeasureBySchoolID();
        }
    }
}
