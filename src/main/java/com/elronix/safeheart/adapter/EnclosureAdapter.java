/*
 * Uses item_enclosure rows for a list of strings. convert only hides each row's delete button and
 * sets no other view.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;

import java.util.List;

/**
 * 附件 Adapter
 */
public class EnclosureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public EnclosureAdapter(@Nullable List<String> data) {
        super(R.layout.item_enclosure, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


        // Passing false to setGone makes the delete view gone.
        helper.setGone(R.id.iv_itemEnclosure_delete, false);

    }
}
