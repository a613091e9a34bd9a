/*
 * Binds sub-task rows with the title, the person in charge and the status name, and hides the
 * completion count. The delete icon and the status label are registered as child click targets, so
 * taps on them reach the adapter's child click listener.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskDetBean;

import java.util.List;

public class SubTaskAdapter extends BaseQuickAdapter<GetTaskDetBean.DataBean.Table4Bean, BaseViewHolder> {
    public SubTaskAdapter(@Nullable List<GetTaskDetBean.DataBean.Table4Bean> data) {
        super(R.layout.item_sub_task,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskDetBean.DataBean.Table4Bean item) {
        helper.setText(R.id.tv_itemSubTask_name, item.getFTitle());
        helper.setText(R.id.tv_itemSubTask_chargeManName, item.getFEmployeeName());
        helper.setVisible(R.id.tv_itemSubTask_completeNum, false);
        helper.setText(R.id.tv_itemSubTask_type, item.getFStatusName());
        helper.addOnClickListener(R.id.iv_itemSubTask_delete);
        helper.addOnClickListener(R.id.tv_itemSubTask_type);
        // The delete icon is hidden only when the status text is exactly "已完成" (completed); any
        // other status text keeps it visible.
        helper.setVisible(R.id.iv_itemSubTask_delete, !item.getFStatusName().equals("已完成"));
    }
}
