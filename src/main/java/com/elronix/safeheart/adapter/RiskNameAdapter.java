/*
 * Shows each risk source's name as the title of an item_template row.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetRiskSourcesDataBean;

import java.util.List;

public class RiskNameAdapter extends BaseQuickAdapter<GetRiskSourcesDataBean.DataBean.TableBean, BaseViewHolder> {
    public RiskNameAdapter(@Nullable List<GetRiskSourcesDataBean.DataBean.TableBean> data) {
        super(R.layout.item_template, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRiskSourcesDataBean.DataBean.TableBean item) {
        // Only the name is bound; no other field of the table entry is shown.
        helper.setText(R.id.tv_itemTemplate_title,item.getFRName());
    }
}
