/*
 * Shows filter entries in rows whose root view is a CustomerCheckTextView, taking the name and
 * checked state from each bean; setCheck turns the list into a single selection.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.FilterClassBean;
import com.elronix.safeheart.widget.CustomerCheckTextView;

import java.util.List;

public class FilterClassAdapter extends BaseQuickAdapter<FilterClassBean, BaseViewHolder> {
    public FilterClassAdapter(@Nullable List<FilterClassBean> data) {
        super(R.layout.item_checked_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterClassBean item) {
        CustomerCheckTextView ctv = (CustomerCheckTextView) helper.itemView;
        ctv.setText(item.getName());
        ctv.setChecked(item.isCheck);
    }

    public void setCheck(int pos) {
        List<FilterClassBean> list = getData();
        for (int i = 0; i < getItemCount(); i++) {
            FilterClassBean item = getItem(i);
            // Only index pos ends up checked; a pos outside 0..count-1, such as -1, clears every
            // entry, and notifyDataSetChanged then rebinds all rows.
            item.setCheck(i == pos);
        }
        notifyDataSetChanged();
    }
}
