/*
 * Binds each hazard-category entry from the detail response to an item_danger_type row, showing
 * only its category name.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GETHidhandleDetBean;

import java.util.List;

/**
 * 危险源分类Adapter
 */
public class DangerTypeAdapter extends BaseQuickAdapter<GETHidhandleDetBean.DataBean.Table4Bean, BaseViewHolder> {


    public DangerTypeAdapter(@Nullable List<GETHidhandleDetBean.DataBean.Table4Bean> data) {
        super(R.layout.item_danger_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GETHidhandleDetBean.DataBean.Table4Bean item) {

        // The category name is the only field shown, and no child click ids are registered for
        // this row.
        helper.setText(R.id.tv_itemDangerType_name, item.getFSTName());

    }
}
