/*
 * Binds each inspection task to one row: a type label chosen from a numeric check type, a
 * done/total counter, a time, a slanted status badge and an abnormal-status icon. BaseQuickAdapter
 * calls convert once for each row it binds, and every value comes straight from the task item, so
 * the adapter keeps no state of its own. The counter's colors depend on whether the done count
 * equals the total, and the badge color depends on an exact match of the status name.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskBean;

import java.util.List;

public class RegularInspectionAdapter2 extends BaseQuickAdapter<GetTaskBean.DataBean.TaskListBean, BaseViewHolder> {
    public RegularInspectionAdapter2(@Nullable List<GetTaskBean.DataBean.TaskListBean> data) {
        super(R.layout.item_regular_inspection_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskBean.DataBean.TaskListBean item) {
        int type = item.getFCheckType();
        // Only check types 1 and 3 set the type text. Any other value leaves whatever text the
        // view already held.
        switch (type){
            case 1:
                helper.setText(R.id.tv_itemRegularInspection_type,"普通巡查");
                break;
            case 3:
                helper.setText(R.id.tv_itemRegularInspection_type,"设备设施");
                break;
        }
        helper.setText(R.id.tv_itemRegularInspection_desc,item.getFCarrytName());
       TextView tvComplete=helper.getView(R.id.tv_itemRegularInspection_read);
        // The text is built first so that the span offsets below can index into it; the first four
        // characters are the fixed prefix up to and including the opening bracket.
        tvComplete.setText("已完成("+item.getFCarrytNum()+"/"+item.getFCount()+")");
        // When done equals total, one color spans the whole string. Otherwise the bracket, the
        // first digit of the done count and the rest each get their own span.
        if (item.getFCarrytNum()==item.getFCount()){
            SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#3396FB"));
            spannableString.setSpan(graySpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComplete.setText(spannableString);
        }else {
            SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
            ForegroundColorSpan graySpan2 = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
            // Offsets are fixed positions. For "已完成(2/5)", index 3 is "(", index 4 is "2" (own
            // color) and indexes 5 onward hold "/5)". With a done count of 12, only "1" sits at
            // index 4 and "2" falls into the trailing span.
            spannableString.setSpan(graySpan, 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(redSpan, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(graySpan2, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComplete.setText(spannableString);
        }
        helper.setText(R.id.sb_itemRegularInspection_time,item.getFCarrytTime());
        SlantedTextView stvStatus=helper.getView(R.id.stv_itemRegularInspection_status);
        stvStatus.setText(item.getfStatusName());
        // Only the exact name "未完成" selects the first badge color; every other status name gets
        // the second.
        if (item.getfStatusName().equals("未完成")){
            stvStatus.setSlantedBackgroundColor(Color.parseColor("#04C785"));
        }else {
            stvStatus.setSlantedBackgroundColor(Color.parseColor("#3294F8"));
        }
        // Flags 0 and 1 show the icon with different images and flag 2 hides it. Other values
        // leave the icon's visibility and image unchanged.
        switch(item.getfIsUnusual()){
            case 0:
                //正常
                helper.setVisible(R.id.iv_itemRegularInspection_status2,true);
                helper.setImageResource(R.id.iv_itemRegularInspection_status2,R.mipmap.normal);
                break;
            case 1:
                //异常
                helper.setVisible(R.id.iv_itemRegularInspection_status2,true);
                helper.setImageResource(R.id.iv_itemRegularInspection_status2,R.mipmap.exception);
                break;
            case 2:
                //未巡查
                helper.setVisible(R.id.iv_itemRegularInspection_status2,false);
                break;
        }
    }
}
