/*
 * Fills each hazard-report row with an image loaded from the report's file URL, the reporter's
 * name, the time, the description and the report code. Fixed Chinese labels are prefixed to the
 * reporter name and the code.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.bean.CheckAllHiddenDangerDataBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class CheckAllHiddenDangerListAdapter extends BaseQuickAdapter<CheckAllHiddenDangerDataBean.FTypeListBean.FDetailListBean, BaseViewHolder> {
    public CheckAllHiddenDangerListAdapter(@Nullable List<CheckAllHiddenDangerDataBean.FTypeListBean.FDetailListBean> data) {
        super(R.layout.item_hidden_danger, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAllHiddenDangerDataBean.FTypeListBean.FDetailListBean item) {
        // Uses the application-wide context from MyApplication rather than one passed into the
        // adapter.
        GlideUtils.loadImage(MyApplication.getContext(),item.getFFileUrl(),(ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_commit_person,"上报人："+item.getFEmployeeName());
        helper.setText(R.id.tv_date,item.getFTime1());
        helper.setText(R.id.tv_desc,item.getFContent());
        helper.setText(R.id.tv_number,"隐患编号："+item.getFCode());
    }
}
