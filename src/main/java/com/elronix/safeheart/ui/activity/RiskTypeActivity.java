/*
 * Lets the user pick a risk category in two steps and sends it back to the caller. On creation it
 * asks the presenter for the enterprise risk types. setData splits the returned rows into
 * first-grade types and all other rows, and one RiskTypeAdapter shows either list. The adapter's
 * data and its item click listener are always swapped together, and isSelectType tracks which
 * level is on screen so the close button can step back a level before it finishes.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.elronix.safeheart.adapter.RiskTypeAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetEntRiskTypeBean;
import com.elronix.safeheart.contact.RiskContact;
import com.elronix.safeheart.presenter.RiskPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 风险类别
 */

public class RiskTypeActivity extends BaseActivity<RiskContact.presenter> implements RiskContact.view {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;//标题栏
    @BindView(R.id.rv_riskType_rv)
    RecyclerView mRecyclerView;//风险类别列表
    @BindView(R.id.iv_riskIdentification_close)
    ImageView mIvClose;//关闭按钮

    /**
     * showSubTypeList sets this to false and showTypeList sets it back to true; onViewClicked
     * reads it to choose between going back a level and closing.
     */
    private boolean isSelectType = true;//true:一级风险列表；false:二级风险列表
    private RiskTypeAdapter mAdapter;
    /**
     * mBeans holds rows with FTypeGrade 1, and mBeansSub holds every other row whatever its grade;
     * mBeansSub is filtered by parent id when a first-grade type is tapped. Both stay null until
     * setData runs.
     */
    private List<GetEntRiskTypeBean.DataBean.TableBean> mBeans, mBeansSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        presenter.getEntRiskType();
    }

    @Override
    public RiskContact.presenter initPresenter() {
        return new RiskPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_type;
    }


    @Override
    public void setData(HttpResponse result) {
        // Only a response carrying GetEntRiskTypeBean.DataBean is handled; any other payload
        // leaves the list as it was.
        if (result.getData() instanceof GetEntRiskTypeBean.DataBean) {
            GetEntRiskTypeBean.DataBean data = (GetEntRiskTypeBean.DataBean) result.getData();
            mBeans = new ArrayList<>();
            mBeansSub = new ArrayList<>();
            for (GetEntRiskTypeBean.DataBean.TableBean bean : data.getTable()) {
                // Example: rows {id A, grade 1}, {id B, grade 2, parent A} and {id C, grade 1}
                // give mBeans [A, C] and mBeansSub [B].
                if (bean.getFTypeGrade() == 1)
                    mBeans.add(bean);
                else
                    mBeansSub.add(bean);
            }
            //设置一级风险列表适配器
            mAdapter = new RiskTypeAdapter(mBeans);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(typeClickListener);
        }

    }


    /**
     * 显示一级风险列表
     */
    public void showTypeList() {
        isSelectType = true;
        // The first-grade click listener is restored along with the data; without it, taps on the
        // top list would be read as final second-level choices.
        mAdapter.setNewData(mBeans);
        mAdapter.setOnItemClickListener(typeClickListener);
    }

    private BaseQuickAdapter.OnItemClickListener typeClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            GetEntRiskTypeBean.DataBean.TableBean bean = (GetEntRiskTypeBean.DataBean.TableBean) adapter.getItem(position);
            showSubTypeList(bean.getFTypeId());
        }
    };

    /**
     * 根据一级风险类别，显示对应的二级风险类别
     *
     * @param typeId 一级风险类别id
     */
    public void showSubTypeList(String typeId) {
        isSelectType = false;
        List<GetEntRiskTypeBean.DataBean.TableBean> list = new ArrayList<>();
        for (GetEntRiskTypeBean.DataBean.TableBean bean : mBeansSub) {
            // Only children whose parent id matches the tapped type are kept. With the example
            // above, tapping A shows [B] and tapping C shows an empty list.
            if (bean.getFParentId().equals(typeId)) {
                list.add(bean);
            }
        }
        mAdapter.setNewData(list);
        mAdapter.setOnItemClickListener(subTypeClickListener);
    }

    private BaseQuickAdapter.OnItemClickListener subTypeClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            GetEntRiskTypeBean.DataBean.TableBean bean = (GetEntRiskTypeBean.DataBean.TableBean) adapter.getItem(position);
            Intent intent = new Intent();
            // The caller gets three extras: fRiskType1 is the parent first-grade id, fRiskType2 is
            // the chosen second-level id, and fRiskTypeName is its display text.
            intent.putExtra("fRiskType1", bean.getFParentId());
            intent.putExtra("fRiskType2", bean.getFTypeId());
            intent.putExtra("fRiskTypeName", bean.getFTypeContent());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Opens the picker for a result; the extras set by subTypeClickListener come back with
     * RESULT_OK under this requestCode.
     */
    public static void start(Activity act, int requestCode) {
        Intent intent = new Intent(act, RiskTypeActivity.class);
        act.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mTitleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        }).init();
    }

    @OnClick(R.id.iv_riskIdentification_close)
    public void onViewClicked() {
        // On the second level the button returns to the first-grade list instead of closing.
        if (isSelectType)
            finish();
        else
            showTypeList();
    }

}
