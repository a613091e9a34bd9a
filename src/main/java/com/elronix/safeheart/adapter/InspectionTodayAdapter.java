package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.InspectionTodayBean;
import com.elronix.safeheart.util.TypeToStringUtil;

import java.util.List;

/**
 * 今日巡检列表
 */
public class InspectionTodayAdapter extends BaseQuickAdapter<InspectionTodayBean.DataBean, BaseViewHolder> {

    public InspectionTodayAdapter(@Nullable List<InspectionTodayBean.DataBean> data) {
        super(R.layout.item_inspection_today_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTodayBean.DataBean item) {
        helper.setText(R.id.tv_itemInspectionTodayTask_project, item.getFCarrytName());
        // Checked items over all items, e.g. "3/10"; the count is turned into text so setText does
        // not take it as a resource id.
        helper.setText(R.id.tv_itemInspectionTodayTask_complete, item.getFCarrytNum() + "");
        helper.setText(R.id.tv_itemInspectionTodayTask_total, "/" + item.getFCount());
        helper.setText(R.id.tv_itemInspectionTodayTask_status, TypeToStringUtil.getInspectionTodayType(item.getFStatus()));
    }
}
