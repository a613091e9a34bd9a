/*
 * Binds a list of special inspection entries, showing only each entry's name in an
 * item_special_inspect row.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTSpecialDataBean;

import java.util.List;

public class SpecialInspectAdapter extends BaseQuickAdapter<GetTSpecialDataBean.DataBean.SpecialListBean, BaseViewHolder> {
    public SpecialInspectAdapter(@Nullable List<GetTSpecialDataBean.DataBean.SpecialListBean> data) {
        super(R.layout.item_special_inspect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTSpecialDataBean.DataBean.SpecialListBean item) {
        // Only the name is bound, and no child click targets are registered on the row.
        helper.setText(R.id.tv_itemSpecialInspect_name,item.getFName());
    }
}
