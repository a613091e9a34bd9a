/*
 * Shows each enterprise risk type entry as one row whose only text is the type content.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetEntRiskTypeBean;

import java.util.List;

public class RiskTypeAdapter extends BaseQuickAdapter<GetEntRiskTypeBean.DataBean.TableBean, BaseViewHolder> {
    public RiskTypeAdapter(@Nullable List<GetEntRiskTypeBean.DataBean.TableBean> data) {
        super(R.layout.item_risk_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEntRiskTypeBean.DataBean.TableBean item) {
        // The type content is the single value bound per row.
        helper.setText(R.id.tv_itemRiskType_name,item.getFTypeContent());
    }
}
