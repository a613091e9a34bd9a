/*
 * Fills the view from the task detail passed in the "bean" argument: the remark text, and a list
 * of attachments whose taps open FilePreviewActivity. It has no presenter and sends no request, so
 * everything shown comes from the arguments.
 */
package com.elronix.safeheart.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.EnclosureBrowseAdapter2;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.ui.activity.FilePreviewActivity;

/**
 * 已完成任务的"成果详情"页：完成时填的备注和上传的成果文件，点文件打开预览
 */
public class AchievementsDetailFragment extends BaseFragment {
    @BindView(R.id.tv_achievementsDetail_remark)
    TextView tvAchievementsDetailRemark;
    @BindView(R.id.rv_achievementsDetail_enclosure)
    RecyclerView rvAchievementsDetailEnclosure;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife binds after the base class has created rootView, so the bound views exist
        // before initView uses them.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_achievements_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter: the page only shows the data it is given.
        return null;
    }

    private void initView() {
        // 参数 "bean" 是任务详情（TaskCompleteAdapter 放入），备注在 Table1 第一行，成果文件在 Table3
        GetTaskDetBean.DataBean bean = getArguments().getParcelable("bean");
        tvAchievementsDetailRemark.setText(bean.getTable1().get(0).getFFinishContent());
        EnclosureBrowseAdapter2 adapter = new EnclosureBrowseAdapter2(context, bean.getTable3(), false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetTaskDetBean.DataBean.Table3Bean file = (GetTaskDetBean.DataBean.Table3Bean) adapter.getItem(position);
                // The preview gets the file's URL, type and name directly from the Table3 row.
                FilePreviewActivity.start(context, new FilePreviewBean(file.getFurl(), file.getFtype(), file.getFfilename()));
            }
        });
        // The empty view appears when Table3 has no files.
        adapter.setEmptyView(R.layout.empty_layout, rvAchievementsDetailEnclosure);
        rvAchievementsDetailEnclosure.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references when the view is torn down.
        unbinder.unbind();
    }
}
