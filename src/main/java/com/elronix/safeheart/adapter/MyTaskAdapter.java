/*
 * Binds one task row per MyTaskListBean.DataBean.TableBean into item_task_2: type, title, creator,
 * owner and content text, a slanted status tag, a start-time line, an end-time line and a sub-task
 * count. The status name decides which time the end line shows and the colour shared by the tag
 * and that line.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.MyTaskListBean;

import java.util.List;

public class MyTaskAdapter extends BaseQuickAdapter<MyTaskListBean.DataBean.TableBean, BaseViewHolder> {

    private Context context;

    public MyTaskAdapter(Context context, @Nullable List<MyTaskListBean.DataBean.TableBean> data) {
        super(R.layout.item_task_2, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTaskListBean.DataBean.TableBean item) {
        helper.setText(R.id.sb_itemTask_id, item.getfTaskTypeName());
        helper.setText(R.id.sb_itemTask_title, item.getFtitle());
        helper.setText(R.id.sb_itemTask_createMan, "创建人:" + item.getfCreateUserName());
        helper.setText(R.id.sb_itemTask_chargeMan, "负责人:" + item.getFEmployeeName());
        helper.setText(R.id.tv_itemTask_content, item.getfContent());
        helper.getView(R.id.sb_itemTask_endTime);
        SlantedTextView stv_status = helper.getView(R.id.stv_itemTask_status);
        stv_status.setText(item.getFStatusName());
        helper.setText(R.id.tv_itemTask_startTime, "开始时间:" + item.getfBeginTime());
        // When the status name equals "进行中" the end line shows FEndTime behind a deadline prefix,
        // otherwise FUptime behind a completion prefix. The status name must not be null, since
        // equals is called on it.
        helper.setText(R.id.tv_itemTask_endTime, item.getFStatusName().equals("进行中") ? "截止时间:" + item.getFEndTime() : "完成时间:" + item.getFUptime());
        // Uses the same test as the end-time line, so the tag colour and the end-line colour
        // always match the time shown.
        if (item.getFStatusName().equals("进行中")){
            stv_status.setSlantedBackgroundColor(Color.parseColor("#04C785"));
            helper.setTextColor(R.id.tv_itemTask_endTime, Color.parseColor("#04C785"));
        }else {
            helper.setTextColor(R.id.tv_itemTask_endTime, Color.parseColor("#3294F8"));
            stv_status.setSlantedBackgroundColor(Color.parseColor("#3294F8"));
        }

        // Appending "" makes the count a String, so setText uses its text overload instead of the
        // one that treats an int as a string resource id.
        helper.setText(R.id.sb_itemTask_subTaskNum, item.getFTotalCount() + "");
    }
}
