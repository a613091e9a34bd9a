/*
 * Binds equipment check records to rows showing content, inspector name, check time and a result
 * icon. Clicks on the detail link are passed on to the adapter's child-click listener.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.EquipmentCheckDataBean;

import java.util.List;

public class MaterialPatrolRecordAdapter extends BaseQuickAdapter<EquipmentCheckDataBean.DataBean, BaseViewHolder> {

    public MaterialPatrolRecordAdapter(@Nullable List<EquipmentCheckDataBean.DataBean> data) {
        super(R.layout.item_inspection_detail_end, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentCheckDataBean.DataBean item) {
        // setVisible(false) makes the type label invisible rather than gone, so it still keeps its
        // space in the layout.
        helper.setVisible(R.id.tv_itemInspectionDetailEnd_type,false);
        helper.setText(R.id.tv_itemInspectionDetailEnd_desc,item.getFContent());
        helper.setText(R.id.tv_itemInspectionDetailEnd_name,"巡检人："+item.getFEmployeeName());
        helper.setText(R.id.sb_itemInspectionDetailEnd_time,item.getFCheckTime());
        // Result "1" shows the normal icon and hides the detail link and its marker; result "2"
        // shows the exception icon and both views. The code must be non-null, because equals is
        // called on it.
        if (item.getFBearFruit().equals("1")){
            helper.setImageResource(R.id.iv_itemInspectionDetailEnd_status, R.mipmap.normal);
            helper.setGone(R.id.tv_itemInspectionDetailEnd_detail,false);
            helper.setGone(R.id.iv_itemInspectionDetailEnd_view2,false);
        }
        if (item.getFBearFruit().equals("2")){
            helper.setImageResource(R.id.iv_itemInspectionDetailEnd_status, R.mipmap.exception);
            helper.setGone(R.id.tv_itemInspectionDetailEnd_detail,true);
            helper.setGone(R.id.iv_itemInspectionDetailEnd_view2,true);
        }
        // Registered on every bind; clicks reach the listener set through
        // setOnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_itemInspectionDetailEnd_detail);

    }
}
