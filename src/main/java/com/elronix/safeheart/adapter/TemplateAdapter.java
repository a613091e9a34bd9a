/*
 * Lists task templates in item_template rows, each row showing only the template's name, read
 * through getFTName.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskTempletListBean;

import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<GetTaskTempletListBean.DataBean.PageListBean, BaseViewHolder> {

    public TemplateAdapter(@Nullable List<GetTaskTempletListBean.DataBean.PageListBean> data) {
        super(R.layout.item_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskTempletListBean.DataBean.PageListBean item) {

        // Binding sets only this text, so a recycled row shows nothing left over from a previous
        // item.
        helper.setText(R.id.tv_itemTemplate_title, item.getFTName());
    }
}
