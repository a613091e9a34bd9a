/*
 * Shows a plain list of strings, one per item_dialog_more row, and sets each string as that row's
 * text. No click ids are registered.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;

import java.util.List;

public class DiaologMoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DiaologMoreAdapter(@Nullable List<String> data) {
        super(R.layout.item_dialog_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView tv = helper.getView(R.id.tv_itemDialogMore_tv);
        tv.setText(item);
    }
}
