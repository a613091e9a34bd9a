/*
 * Binds inspection items into one of two layouts chosen by item type. Type 1 rows show position
 * and content, with normal and exception labels registered as child click targets. Type 2 rows
 * show a recorded result with the inspector's name and a status icon. In both layouts, the time
 * label appears only when the time text is non-empty.
 */
package com.elronix.safeheart.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskItemBean;

import java.util.List;

/**
 * 一般巡检
 */
public class GeneralInspctionAdapter extends BaseMultiItemQuickAdapter<GetTaskItemBean.DataBean, BaseViewHolder> {

    public GeneralInspctionAdapter(List<GetTaskItemBean.DataBean> data) {
        super(data);
        addItemType(1, R.layout.item_inspection_detail);
        addItemType(2, R.layout.item_normal_patrol_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskItemBean.DataBean item) {
        switch (helper.getItemViewType()) {
            case 1: {
                helper.addOnClickListener(R.id.tv_itemInspectionDetail_normal);
                helper.addOnClickListener(R.id.tv_itemInspectionDetail_exception);
                helper.setText(R.id.tv_itemInspectionDetail_type, item.getFPosition());
                helper.setText(R.id.tv_itemInspectionDetail_desc, item.getFContent());
                // A null or empty time sets the label GONE so it leaves no blank space; otherwise
                // the label is filled and shown.
                if (item.getFCarrytTime() != null && item.getFCarrytTime().length() > 0) {
                    helper.setText(R.id.sb_itemInspectionDetail_time, item.getFCarrytTime());
                    helper.setGone(R.id.sb_itemInspectionDetail_time, true);
                } else {
                    helper.setGone(R.id.sb_itemInspectionDetail_time, false);
                }
            }
            break;
            case 2:
                helper.setText(R.id.tv_itemNormalPatrol2_type, item.getFPosition());
                helper.setText(R.id.tv_itemNormalPatrol2_desc, item.getFContent());
                helper.setText(R.id.tv_itemNormalPatrol2_patrolMan, "巡检人：" + item.getFUserName());
                if (item.getFCarrytTime() != null && item.getFCarrytTime().length() > 0) {
                    helper.setText(R.id.sb_itemNormalPatrol2_time, item.getFCarrytTime());
                    helper.setGone(R.id.sb_itemNormalPatrol2_time, true);
                } else {
                    helper.setGone(R.id.sb_itemNormalPatrol2_time, false);
                }
                //异常
                if (item.getFOption() == 2) {
                    // Option 2 shows the detail label and the second image, registers the label as
                    // a child click target and sets the exception icon.
                    helper.addOnClickListener(R.id.tv_itemNormalPatrol2_detail);
                    helper.setGone(R.id.tv_itemNormalPatrol2_detail, true);
                    helper.setGone(R.id.iv_itemNormalPatrol2_view2, true);
                    helper.setImageResource(R.id.iv_itemNormalPatrol2_status, R.mipmap.exception);
                }
                //正常
                if (item.getFOption() == 1) {
                    // Option 1 hides both views and sets the normal icon; values other than 1 and
                    // 2 run neither branch, leaving these views as the layout or an earlier
                    // binding left them.
                    helper.setGone(R.id.tv_itemNormalPatrol2_detail, false);
                    helper.setGone(R.id.iv_itemNormalPatrol2_view2, false);
                    helper.setImageResource(R.id.iv_itemNormalPatrol2_status, R.mipmap.normal);
                }
                break;
        }
    }
}
