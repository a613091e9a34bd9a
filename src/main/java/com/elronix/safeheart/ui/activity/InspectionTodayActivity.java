/*
 * Loads a list of inspection entries through the presenter and shows it, with an empty view when
 * the list is empty. Tapping an entry opens InspectionTodaySubActivity with that entry's
 * getFCarrytID. The screen is registered on EventBus from onCreate until onDestroy and reloads the
 * list when it receives the "refresh_inspection_today" message, so other screens can ask it to
 * update.
 */
package com.elronix.safeheart.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.InspectionTodayAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.InspectionTodayBean;
import com.elronix.safeheart.contact.InspectionTodayContact;
import com.elronix.safeheart.presenter.InspectionTodayPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 巡检
 */

public class InspectionTodayActivity extends BaseActivity<InspectionTodayPresenter> implements InspectionTodayContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_schoolAddressBook_rv)
    RecyclerView rvSchoolAddressBookRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first load, so a refresh message is received from the
        // start; onDestroy unregisters before calling super.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        presenter.getData();
    }

    @Override
    public InspectionTodayPresenter initPresenter() {
        return new InspectionTodayPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_inspection_today;
    }

    @Override
    public void setData(HttpResponse result) {
        // Only a List payload is handled; any other result leaves the current list as it is.
        if (result.getData() instanceof List) {
            List<InspectionTodayBean.DataBean> beanList = (List<InspectionTodayBean.DataBean>) result.getData();
            // Each load, including every refresh, builds a new adapter and replaces the previous
            // one.
            InspectionTodayAdapter inspectionTodayAdapter = new InspectionTodayAdapter(beanList);
            inspectionTodayAdapter.setEmptyView(R.layout.empty_view, rvSchoolAddressBookRv);
            rvSchoolAddressBookRv.setAdapter(inspectionTodayAdapter);
            inspectionTodayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is looked up through the adapter by its position, so the id always
                    // matches the adapter currently shown.
                    InspectionTodayBean.DataBean bean = (InspectionTodayBean.DataBean) adapter.getItem(position);
                    InspectionTodaySubActivity.start(InspectionTodayActivity.this, bean.getFCarrytID());
                }
            });
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.
                titleBar(titleBar).
                statusBarAlpha(0f). //状态栏透明度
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
     * Runs on the main thread, where the presenter call and the later adapter replacement take
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Any other message text is ignored.
        if (event.getMsg().equals("refresh_inspection_today")) {
            presenter.getData();
        }
    }
}
