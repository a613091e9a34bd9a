/*
 * Binds period sub-work rows into item_delay_sub_work: a finished or unfinished status with its
 * own text colour, the title, and the collaborator name behind a fixed prefix.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetPeriodWorkBean;

import java.util.List;

public class PeriodWorkAdapter extends BaseQuickAdapter<GetPeriodWorkBean.DataBean.TableBean, BaseViewHolder> {

    public PeriodWorkAdapter(@Nullable List<GetPeriodWorkBean.DataBean.TableBean> data) {
        super(R.layout.item_delay_sub_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetPeriodWorkBean.DataBean.TableBean item) {
        // Only FIsFinish == 0 counts as unfinished, and any other value shows the finished text
        // and colour. Each branch sets both text and colour, so a recycled row never keeps the
        // other state's colour.
        if (item.getFIsFinish() == 0) {
            helper.setText(R.id.tv_itemDelaySubWork_status, "未完成");
            helper.setTextColor(R.id.tv_itemDelaySubWork_status, Color.parseColor("#FB9734"));
        } else {
            helper.setText(R.id.tv_itemDelaySubWork_status, "已完成");
            helper.setTextColor(R.id.tv_itemDelaySubWork_status, Color.parseColor("#3396FB"));
        }
        helper.setText(R.id.tv_itemDelaySubWork_name, item.getFTitle());
        helper.setText(R.id.tv_itemDelaySubWork_collaborator, "协作人：" + item.getFEmployeeName());
    }
}
