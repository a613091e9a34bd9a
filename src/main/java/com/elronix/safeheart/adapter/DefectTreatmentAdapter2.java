/*
 * Binds hazard-statistics page entries to rows built like the treatment list, with an added
 * slanted status badge. The name, description, optional thumbnail and time are set first. The
 * badge then takes its text and background colour from the entry's status name.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetHidStatisticsDataBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

/**
 * 隐患统计用户列表Adapter
 */
public class DefectTreatmentAdapter2 extends BaseQuickAdapter<GetHidStatisticsDataBean.DataBean.PageListBean, BaseViewHolder> {

    private Context context;

    public DefectTreatmentAdapter2(Context context, @Nullable List<GetHidStatisticsDataBean.DataBean.PageListBean> data) {
        super(R.layout.item_defect_treatment_2, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHidStatisticsDataBean.DataBean.PageListBean item) {

        helper.setText(R.id.tv_itemDefectTreatment_type, item.getFEmployeeName());
        helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFContent());
        // An empty or null URL hides the thumbnail instead of loading it.
        if (!TextUtils.isEmpty(item.getFFileUrl())) {
            helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
            ImageView iv = helper.getView(R.id.iv_itemDefectTreatment_icon);
            GlideUtils.loadImage(context, item.getFFileUrl(), iv);
        } else {
            helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
        }
        helper.setText(R.id.sb_itemDefectTreatment_time, item.getFTime1());

        // The badge is a SlantedTextView, so its colour is set through setSlantedBackgroundColor
        // rather than through the view's background.
        SlantedTextView stvStatus = helper.getView(R.id.stv_itemDefectTreatment_status);
        stvStatus.setText(item.getFStatusName());
        // The match is exact. Only the text 未解决 gets the first colour, and every other status
        // name, including a variant with extra spaces, gets the second.
        if (item.getFStatusName().equals("未解决")) {
            stvStatus.setSlantedBackgroundColor(Color.parseColor("#04C785"));
        } else {
            stvStatus.setSlantedBackgroundColor(Color.parseColor("#3294F8"));
        }

    }
}
