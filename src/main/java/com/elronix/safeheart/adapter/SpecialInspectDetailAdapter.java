/*
 * Binds inspection detail rows showing the sub-item, the question and a slanted status banner. The
 * banner's colour and label come from the result code.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTSpecialDetDataBean;

import java.util.List;

public class SpecialInspectDetailAdapter extends BaseQuickAdapter<GetTSpecialDetDataBean.DataBean.VSpecialDetListBean, BaseViewHolder> {
    public SpecialInspectDetailAdapter(@Nullable List<GetTSpecialDetDataBean.DataBean.VSpecialDetListBean> data) {
        super(R.layout.item_special_inspection_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTSpecialDetDataBean.DataBean.VSpecialDetListBean item) {
        helper.setText(R.id.tv_itemSpecialInspectionDetail_subitem, item.getFSubitem());
        helper.setText(R.id.tv_itemSpecialInspectionDetail_question, item.getFQuestion());
        SlantedTextView stv = helper.getView(R.id.stv_itemSpecialInspectionDetail_status);
        // Code 0 shows "未检查" (not checked), 1 shows "合格" (passed) and 2 shows "不合格" (failed), each
        // with its own background colour. Any other code sets neither, so a recycled row keeps the
        // banner it last showed.
        switch (item.getFBearFruit()) {
            case 0:
                stv.setSlantedBackgroundColor(Color.parseColor("#158CA1"));
                stv.setText("未检查");
                break;
            case 1:
                stv.setSlantedBackgroundColor(Color.parseColor("#15A188"));
                stv.setText("合格");
                break;
            case 2:
                stv.setSlantedBackgroundColor(Color.parseColor("#F19149"));
                stv.setText("不合格");
                break;
        }
    }
}
