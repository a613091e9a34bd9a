/*
 * Binds equipment list entries to rows that show a type name, a two-line description and an
 * optional icon loaded through GlideUtils.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class MaterialManagementAdapter extends BaseQuickAdapter<GetEquipmentDetailBean.DataBean.EquipmentListBean, BaseViewHolder> {

    private Context context;

    public MaterialManagementAdapter(Context context, @Nullable List<GetEquipmentDetailBean.DataBean.EquipmentListBean> data) {
        super(R.layout.item_material_management, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetEquipmentDetailBean.DataBean.EquipmentListBean item) {

        helper.setText(R.id.tv_item_materialManagement_type,item.getFTName());

        // The name sits on the first line, followed by area and address joined with no separator,
        // so "North" and "Gate 3" give "NorthGate 3"; a null part prints as the text null.
        helper.setText(R.id.tv_item_materialManagement_desc,item.getFName()+"\n"+item.getFArea()+item.getFAddress());

        ImageView ivIcon = helper.getView(R.id.iv_item_materialManagement_icon);


        // Only a null image hides the icon; an empty string still shows the view and is passed to
        // GlideUtils.
        if (item.getFImg()!=null){
            ivIcon.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context,item.getFImg(),ivIcon);
        }else {
            ivIcon.setVisibility(View.GONE);
        }


    }

}
