/*
 * Paged list of special inspections, backed by a pull-to-refresh layout, a load-more adapter, and
 * a button that creates a new inspection. The page counter is shared between the refresh handler
 * and the load-more listener. The presenter answers through setTSpecialData, whose isAdd flag says
 * whether to rebuild the list from page 1 or append the next page. When setData receives a
 * creation result, the screen jumps to the new inspection's detail page.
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
import com.elronix.safeheart.adapter.SpecialInspectAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.ADDSpecialBean;
import com.elronix.safeheart.bean.GetTSpecialDataBean;
import com.elronix.safeheart.bean.GetTSpecialDetDataBean;
import com.elronix.safeheart.contact.SpecialInspectContact;
import com.elronix.safeheart.presenter.SpecialInspectPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class SpecialInspectActivity
        extends BaseActivity<SpecialInspectPresenter>
        implements SpecialInspectContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_specialInspect_rv)
    RecyclerView rvSpecialInspectRv;
    @BindView(R.id.pfl_specialInspect_refresh)
    PtrClassicFrameLayout pflSpecialInspectRefresh;
    @BindView(R.id.iv_specialInspect_add)
    ImageView ivSpecialInspectAdd;
    private SpecialInspectAdapter mSpecialInspectAdapter;

    /**
     * One-based page counter. Refresh resets it to 1, and each load-more request increments it
     * before the call.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        // The first load asks for page 1 with isAdd false, so the response builds the adapter.
        presenter.getTSpecialData(page,false);
        pflSpecialInspectRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the next load-more request ask for page 2 again.
                page =1;
                presenter.getTSpecialData(page,false);
                // The header is collapsed as soon as the request is issued, not when its response
                // arrives.
                pflSpecialInspectRefresh.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

    }

    @Override
    public SpecialInspectPresenter initPresenter() {
        return new SpecialInspectPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_special_inspect;
    }

    @Override
    public void setData(HttpResponse result) {
        // Only a creation result opens a screen; any other payload type is ignored.
        if (result.getData() instanceof ADDSpecialBean.DataBean) {
            ADDSpecialBean.DataBean bean = (ADDSpecialBean.DataBean) result.getData();
            //进入新提交的隐患详情
            SpecialInspectDetailActivity.start(context,bean.getFNewId());

        }
    }

    @Override
    public void setTSpecialData(GetTSpecialDataBean.DataBean data, boolean isAdd) {
        // The append branch expects a non-append response to have already created the adapter,
        // since the field is assigned only in the else branch.
        if (isAdd) {
            // An empty page marks the end of the data, which stops further load-more triggers.
            if (data.getSpecialList().size() <= 0) {
                mSpecialInspectAdapter.loadMoreEnd();
            } else {
                mSpecialInspectAdapter.addData(data.getSpecialList());
                mSpecialInspectAdapter.loadMoreComplete();
            }
        } else {
            // A fresh adapter replaces the old one, so a refresh discards all appended pages. The
            // empty-layout view is shown when page 1 has no items.
            mSpecialInspectAdapter = new SpecialInspectAdapter(data.getSpecialList());
            mSpecialInspectAdapter.setEmptyView(R.layout.empty_layout,rvSpecialInspectRv);
            rvSpecialInspectRv.setAdapter(mSpecialInspectAdapter);
            mSpecialInspectAdapter.loadMoreEnd();

            mSpecialInspectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Items come from data.getSpecialList(), so the adapter item is cast back to
                    // that list's bean type.
                    GetTSpecialDataBean.DataBean.SpecialListBean specialListBean = (GetTSpecialDataBean.DataBean.SpecialListBean) adapter.getItem(position);
                    SpecialInspectDetailActivity.start(context,specialListBean.getFSID());
                }
            });

            mSpecialInspectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Pre-increment sends the new value: after page 1, the request is for page 2
                    // with isAdd true.
                    presenter.getTSpecialData(++page,true);
                }
            },rvSpecialInspectRv);
        }
    }

    @Override
    public void setTSpecialDetData(GetTSpecialDetDataBean.DataBean data, boolean isAdd) {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .fullScreen(true)
                .titleBar(titleBar)
                .statusBarAlpha(0)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    @OnClick(R.id.iv_specialInspect_add)
    public void onViewClicked() {
        //添加专项隐患
        presenter.ADDSpecial();

    }
}
