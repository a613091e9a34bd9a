/*
 * Binds one check item per row. From fOption and fHiddenDangerId it decides which of the
 * qualified, unqualified and progress buttons show, and which of them report taps through the
 * adapter's child-click listener.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.InspectionTodaySubBean;

import java.util.List;

/**
 * 今日巡检子项: one check item per row. fOption 0 is not yet checked and offers the qualified and
 * unqualified buttons; 1 (合格) and 2 (不合格) show only the result, and an unqualified item with
 * a hidden danger also offers its rectification progress.
 */
public class InspectionTodaySubAdapter extends BaseQuickAdapter<InspectionTodaySubBean.DataBean.FDetailBean, BaseViewHolder> {

    public InspectionTodaySubAdapter(@Nullable List<InspectionTodaySubBean.DataBean.FDetailBean> data) {
        super(R.layout.item_inspection_today_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTodaySubBean.DataBean.FDetailBean item) {
        helper.setText(R.id.tv_itemInspectionTodaySub_content, item.getFContent());
        // setGone(id, true) shows a view and false hides it. fOption 1 leaves only the qualified
        // icon, 2 only the unqualified one, and any other value shows both.
        switch (item.getFOption()) {
            case 1: //合格
                helper.setGone(R.id.iv_itemInspectionTodaySub_qualified, true);
                helper.setGone(R.id.iv_itemInspectionTodaySub_unqualified, false);
                break;
            case 2: //不合格
                helper.setGone(R.id.iv_itemInspectionTodaySub_qualified, false);
                helper.setGone(R.id.iv_itemInspectionTodaySub_unqualified, true);
                break;
            default: //未巡检
                helper.setGone(R.id.iv_itemInspectionTodaySub_qualified, true);
                helper.setGone(R.id.iv_itemInspectionTodaySub_unqualified, true);
                break;
        }
        // A checked item can no longer be changed, so only unchecked rows report the two buttons.
        if (item.getFOption() == 0) {
            helper.addOnClickListener(R.id.iv_itemInspectionTodaySub_qualified);
            helper.addOnClickListener(R.id.iv_itemInspectionTodaySub_unqualified);
        } else {
            // Holders are recycled, so a row that was once unchecked would keep its tap handlers;
            // clearing them makes a checked row's icons inert.
            helper.setOnClickListener(R.id.iv_itemInspectionTodaySub_qualified, null);
            helper.setOnClickListener(R.id.iv_itemInspectionTodaySub_unqualified, null);
        }
        // 整改进度 needs the hidden danger the unqualified check created.
        boolean hasDanger = item.getFOption() == 2 && item.getFHiddenDangerId() != null && item.getFHiddenDangerId().length() > 0;
        // Example: fOption 2 with a null or empty fHiddenDangerId hides the button, and fOption 1
        // hides it whatever the id.
        helper.setGone(R.id.sb_itemInspectionTodaySub_detail, hasDanger);
        // The button is registered on every row, hidden or not, so a tap can only arrive from a
        // row where it shows.
        helper.addOnClickListener(R.id.sb_itemInspectionTodaySub_detail);
    }
}
