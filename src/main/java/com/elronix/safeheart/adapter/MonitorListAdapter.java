/*
 * Shows a two-level list: region headers (type 1, Table1Bean) and their channels (type 2,
 * Table2Bean). Tapping a header expands or collapses it through the base adapter. Each item's
 * reported type must match its class, because convert casts by type.
 */
package com.elronix.safeheart.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetVDListBean.DataBean.Table1Bean;
import com.elronix.safeheart.bean.GetVDListBean.DataBean.Table2Bean;

import java.util.List;

public class MonitorListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MonitorListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_group_monitor);
        addItemType(2, R.layout.item_sub_monitor);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()){
            case 1:
                Table1Bean r = (Table1Bean) item;

                helper.setText(R.id.tv_itemGroupMonitor_name, r.getFRegionName());

                ImageView ivArrow = helper.getView(R.id.iv_itemGroupMonitor_arrow);
                // The arrow angle follows the stored expanded flag, so a recycled header shows the
                // right state: -90 degrees when expanded and 0 when collapsed.
                ivArrow.setRotation(r.isExpanded() ? -90 : 0);

                // The click reads the holder's current adapter position rather than the position
                // at bind time, because expanding an earlier group shifts the headers after it.
                helper.setOnClickListener(R.id.ll_groupMonitorItem_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (r.isExpanded()) {
                            collapse(helper.getAdapterPosition());
                            // Animates over 300 ms between the same two angles that binding uses.
                            ObjectAnimator.ofFloat(ivArrow, "rotation", -90, 0).setDuration(300).start();
                        } else {
                            expand(helper.getAdapterPosition());
                            ObjectAnimator.ofFloat(ivArrow, "rotation", 0, -90).setDuration(300).start();
                        }
                    }
                });
                break;
            case 2:
                Table2Bean bean = (Table2Bean) item;
                // Channel rows show only the channel name.
                helper.setText(R.id.tv_itemSubMonitor_name, bean.getFChanName());

                break;
        }

    }
}
