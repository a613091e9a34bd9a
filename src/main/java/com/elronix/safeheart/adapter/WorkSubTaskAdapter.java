/*
 * Lists the sub-tasks of a work item, each with an icon chosen by period, its title, and a status
 * label whose text and color follow the finish flag.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetWorkChildBean;

import java.util.List;

public class WorkSubTaskAdapter extends BaseQuickAdapter<GetWorkChildBean.DataBean.Table1Bean, BaseViewHolder> {

    private Context context;

    public WorkSubTaskAdapter(Context context, @Nullable List<GetWorkChildBean.DataBean.Table1Bean> data) {
        super(R.layout.item_sub_work, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetWorkChildBean.DataBean.Table1Bean item) {
        // A period of 0 gets the sub_work icon; every other period value gets delay_sub_work.
        if (item.getFPeriod() == 0) {
            helper.setImageResource(R.id.iv_itemSubWork_icon, R.mipmap.sub_work);
        } else {
            helper.setImageResource(R.id.iv_itemSubWork_icon, R.mipmap.delay_sub_work);
        }
        helper.setText(R.id.tv_itemSubWork_name, item.getFTitle());
        // The label and the color use the same test, so a flag of 0 shows as unfinished and any
        // other value as finished.
        helper.setText(R.id.tv_itemSubWork_status, item.getFIsFinish() == 0 ? "未完成" : "已完成");
        helper.setTextColor(R.id.tv_itemSubWork_status, Color.parseColor(item.getFIsFinish() == 0 ? "#00CA80" : "#3396FB"));
    }
}
