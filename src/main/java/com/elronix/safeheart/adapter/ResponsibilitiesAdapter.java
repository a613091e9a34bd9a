/*
 * Shows each string of the list as the description text of one item_responsibilities row, with no
 * other per-row logic.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;

import java.util.List;

public class ResponsibilitiesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ResponsibilitiesAdapter(@Nullable List<String> data) {
        super(R.layout.item_responsibilities, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_itemResponsibilities_desc,item);
    }
}
