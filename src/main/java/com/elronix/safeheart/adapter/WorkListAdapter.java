/*
 * Shows one row per work item in a single progress layout: the title, a completion text, and a
 * slanted status badge whose text and colors depend on the finish flag.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetMyWorkBean;

import java.util.List;

public class WorkListAdapter extends BaseQuickAdapter<GetMyWorkBean.DataBean.TableBean, BaseViewHolder> {
    public WorkListAdapter(@Nullable List<GetMyWorkBean.DataBean.TableBean> data) {
        super(R.layout.item_work_progress, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMyWorkBean.DataBean.TableBean item) {
        helper.setText(R.id.tv_itemWorkProgress_title, item.getFTitle());
        // The value from getFDoPCT is appended to the label exactly as given, with no formatting
        // here.
        helper.setText(R.id.tv_itemWorkProgress_progress, "任务完成情况：" + item.getFDoPCT());
        SlantedTextView stv = helper.getView(R.id.stv_itemWorkProgress_status);
        // Only a flag of 0 counts as in progress, and any other value renders as finished. Both
        // branches set the badge and the text color, so a recycled row is fully reset.
        if (item.getFIsFinish() == 0) {  //未完成
            stv.setSlantedBackgroundColor(Color.parseColor("#00C981"));
            stv.setText("进行中");
            helper.setTextColor(R.id.tv_itemWorkProgress_progress, Color.parseColor("#34C514"));
        } else {  //完成
            stv.setSlantedBackgroundColor(Color.parseColor("#3397FC"));
            stv.setText("已完成");
            helper.setTextColor(R.id.tv_itemWorkProgress_progress, Color.parseColor("#3396FB"));
        }
    }
}
