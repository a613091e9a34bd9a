/*
 * Binds report entries into item_hidden_danger rows. Each row shows the attachment image loaded
 * through GlideUtils, plus the reporter, time, description, code and a timeout marker.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.bean.WaitModifyHiddenDangerDataBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class HiddenDangerListAdapter extends BaseQuickAdapter<WaitModifyHiddenDangerDataBean.FTypeListBean.FDetailListBean, BaseViewHolder> {
    public HiddenDangerListAdapter(@Nullable List<WaitModifyHiddenDangerDataBean.FTypeListBean.FDetailListBean> data) {
        super(R.layout.item_hidden_danger, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitModifyHiddenDangerDataBean.FTypeListBean.FDetailListBean item) {
        GlideUtils.loadImage(MyApplication.getContext(), item.getFFileUrl(), (ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_commit_person, "上报人：" + item.getFEmployeeName());
        helper.setText(R.id.tv_date, item.getFTime2());
        helper.setText(R.id.tv_desc, item.getFContent());
        helper.setText(R.id.tv_number, "隐患编号：" + item.getFCode());
        // The marker is shown only when the flag text is exactly "true"; any other text, including
        // "True", makes it INVISIBLE so it still keeps its space, and a null flag would throw
        // NullPointerException.
        helper.setVisible(R.id.iv_itemHiddenDdanger_outOfDate, item.getfIsTimeOut().equals("true"));
    }
}
