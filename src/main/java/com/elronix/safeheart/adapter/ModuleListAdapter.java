/*
 * Binds module entries to cells that show an icon resource and a name.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.ModuleItemBean;

import java.util.List;

public class ModuleListAdapter extends BaseQuickAdapter<ModuleItemBean, BaseViewHolder> {

    public ModuleListAdapter(@Nullable List<ModuleItemBean> data) {
        super(R.layout.module_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItemBean item) {
        // getResId must return a drawable resource id, because the icon is set from that id
        // directly and not loaded from a path.
        helper.setImageResource(R.id.iv_item,item.getResId());
        helper.setText(R.id.tv_name,item.getName());
    }

}
