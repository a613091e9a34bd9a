/*
 * Lays out key-value entries as type 1 or type 2 rows, binding no text from the bean. Only type 1
 * rows register their normal and exception labels as child click targets; type 2 rows keep the
 * item_normal_patrol_2 layout as inflated.
 */
package com.elronix.safeheart.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.KeyValueBean;

import java.util.List;

public class FacilityAdapter extends BaseMultiItemQuickAdapter<KeyValueBean, BaseViewHolder> {

    public FacilityAdapter(List<KeyValueBean> data) {
        super(data);
        addItemType(1, R.layout.item_inspection_detail);
        addItemType(2, R.layout.item_normal_patrol_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
        if (helper.getItemViewType() == 1) {
            helper.addOnClickListener(R.id.tv_itemInspectionDetail_normal);
            helper.addOnClickListener(R.id.tv_itemInspectionDetail_exception);
        }
    }
}
