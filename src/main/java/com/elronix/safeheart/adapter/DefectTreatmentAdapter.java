/*
 * Lists hazard-treatment detail entries taken from a user's type list, showing the employee name,
 * description, an optional attachment thumbnail and a time. It only binds views and holds no state
 * beyond the Context used for image loading.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.HidByUserBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

/**
 * 隐患治理用户列表Adapter
 */
public class DefectTreatmentAdapter extends BaseQuickAdapter<HidByUserBean.DataBean.FTypeListBean.FDetailListBean, BaseViewHolder> {

    private Context context;

    public DefectTreatmentAdapter(Context context, @Nullable List<HidByUserBean.DataBean.FTypeListBean.FDetailListBean> data) {
        super(R.layout.item_defect_treatment, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HidByUserBean.DataBean.FTypeListBean.FDetailListBean item) {

        helper.setText(R.id.tv_itemDefectTreatment_type, item.getFEmployeeName());
        helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFContent());
        // The thumbnail is shown and loaded only when a file URL is present. Otherwise it is set
        // gone, so a recycled row does not keep the previous entry's image area visible.
        if (!TextUtils.isEmpty(item.getFFileUrl())) {
            helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
            ImageView iv = helper.getView(R.id.iv_itemDefectTreatment_icon);
            GlideUtils.loadImage(context, item.getFFileUrl(), iv);
        } else {
            helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
        }
        // The time text goes into the sb_ view by its id and is set as plain text, like the other
        // fields.
        helper.setText(R.id.sb_itemDefectTreatment_time, item.getFTime1());
    }
}
