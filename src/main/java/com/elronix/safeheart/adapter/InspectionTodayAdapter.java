/*
 * Today's inspection list reuses CheckTotalInspectionAdapter unchanged, so its rows are laid out
 * and bound exactly as the parent does.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.elronix.safeheart.bean.InspectionTodayBean;

import java.util.List;

/**
 * 今日巡检列表：与排查汇总列表相同的行
 */
public class InspectionTodayAdapter extends CheckTotalInspectionAdapter {

    public InspectionTodayAdapter(@Nullable List<InspectionTodayBean.DataBean> data) {
        super(data);
    }
}
