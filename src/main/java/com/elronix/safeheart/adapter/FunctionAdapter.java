/*
 * Binds each function entry's name, text colour and icon resource into an item_function tile.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.FunctionBean;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
    public FunctionAdapter(@Nullable List<FunctionBean> data) {
        super(R.layout.item_function, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setText(R.id.tv_itemFunction_name, item.getFunctionName());
        // BaseViewHolder.setTextColor applies a colour value, so getTextColor must return an ARGB
        // int rather than a colour resource id.
        helper.setTextColor(R.id.tv_itemFunction_name, item.getTextColor());
        helper.setImageResource(R.id.iv_itemFunction_icon, item.getIconRes());
    }
}
