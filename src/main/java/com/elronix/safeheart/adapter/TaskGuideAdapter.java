/*
 * Shows the title of each guide entry in an item_task_guide row.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskDetBean;

import java.util.List;

public class TaskGuideAdapter extends BaseQuickAdapter<GetTaskDetBean.DataBean.TableBean, BaseViewHolder> {

    public TaskGuideAdapter(@Nullable List<GetTaskDetBean.DataBean.TableBean> data) {
        super(R.layout.item_task_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskDetBean.DataBean.TableBean item) {

        helper.setText(R.id.tv_itemTaskGuide_name, item.getFTitle());
        // The arrow shows on every row except the last. With 3 items, only position 2 hides it.
        // setGone here shows the view when passed true and hides it when passed false.
        if(helper.getAdapterPosition() == getItemCount() -1){
            helper.setGone(R.id.iv_itemTaskGuide_arrow, false);
        } else {
            helper.setGone(R.id.iv_itemTaskGuide_arrow, true);
        }
    }
}
