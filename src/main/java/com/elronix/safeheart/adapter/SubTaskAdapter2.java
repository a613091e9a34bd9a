/*
 * Binds child task rows into the same row layout as SubTaskAdapter. A constructor flag decides
 * whether every row shows the delete icon or only rows not marked "已完成" (completed).
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetChildTasksBean;

import java.util.List;

public class SubTaskAdapter2 extends BaseQuickAdapter<GetChildTasksBean.DataBean.TableBean, BaseViewHolder> {

    /**
     * Set once in the constructor; true shows the delete icon on every row, completed ones
     * included.
     */
    private boolean deleteable;

    public SubTaskAdapter2(@Nullable List<GetChildTasksBean.DataBean.TableBean> data, boolean deleteable) {
        super(R.layout.item_sub_task, data);
        this.deleteable = deleteable;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetChildTasksBean.DataBean.TableBean item) {
        helper.setText(R.id.tv_itemSubTask_name, item.getFTitle());
        helper.setText(R.id.tv_itemSubTask_chargeManName, item.getFEmployeeName());
        helper.setVisible(R.id.tv_itemSubTask_completeNum, false);
        helper.setText(R.id.tv_itemSubTask_type, item.getFStatusName());
        // Only the delete icon is registered for child clicks here; unlike SubTaskAdapter, the
        // status label is not.
        helper.addOnClickListener(R.id.iv_itemSubTask_delete);
        if (deleteable) {
            helper.setVisible(R.id.iv_itemSubTask_delete, true);
        } else {
            // Otherwise rows whose status text is exactly "已完成" hide the icon, and all others show
            // it.
            helper.setVisible(R.id.iv_itemSubTask_delete, !item.getFStatusName().equals("已完成"));
        }
    }
}
