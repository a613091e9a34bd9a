/*
 * Fills each inspection-summary row with the project name, the completed count over the total, and
 * a status text mapped from the status code, while hiding the principal field.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.InspectionTodayBean;
import com.elronix.safeheart.util.TypeToStringUtil;

import java.util.List;

/**
 * 校园安全排查汇总列表
 */
public class CheckTotalInspectionAdapter extends BaseQuickAdapter<InspectionTodayBean.DataBean, BaseViewHolder> {


    public CheckTotalInspectionAdapter(@Nullable List<InspectionTodayBean.DataBean> data) {
        super(R.layout.item_inspection_today, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTodayBean.DataBean item) {
        // Passing false hides this view for every row in this list.
        helper.setGone(R.id.tv_itemInspectionToday_principal,false);
        helper.setText(R.id.tv_itemInspectionToday_project,item.getFCarrytName());
        // Appending "" turns the number into text, because an int passed to setText would be read
        // as a string resource id. For example, counts of 3 and 5 display as "3" and "/5".
        helper.setText(R.id.tv_itemInspectionToday_complete,item.getFCarrytNum()+"");
        helper.setText(R.id.tv_itemInspectionToday_total,"/"+item.getFCount());
        helper.setText(R.id.tv_itemInspectionToday_status, TypeToStringUtil.getInspectionTodayType(item.getFStatus()));

    }
}
