/*
 * Binds inspection task rows into item_regular_inspection: a check-type label, a period badge with
 * its own label and colour per period, the description, a completed-of-total counter and a time.
 * The counter is coloured with spans: one colour for the whole text when the two counts are equal,
 * otherwise the completed count is set apart from the rest.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskBean;

import java.util.List;

public class RegularInspectionAdapter extends BaseQuickAdapter<GetTaskBean.DataBean.TaskListBean, BaseViewHolder> {

    public RegularInspectionAdapter(@Nullable List<GetTaskBean.DataBean.TaskListBean> data) {
        super(R.layout.item_regular_inspection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskBean.DataBean.TaskListBean item) {

        // Only types 1 and 3 set a label; any other value sets no text here.
        switch (item.getFCheckType()) {
            case 1:
                helper.setText(R.id.tv_itemRegularInspection_type, "普通巡查");
                break;
            case 3:
                helper.setText(R.id.tv_itemRegularInspection_type, "设备设施");
                break;
        }

        SuperButton sbPeriod = helper.getView(R.id.sb_itemRegularInspection_period);

        // Periods 1, 2 and 3 map to day, week and month labels, each with its own solid colour.
        // Any other value sets neither text nor colour.
        switch (item.getFCarryPeriod()) {
            case 1:
                helper.setText(R.id.sb_itemRegularInspection_period, "日");
                sbPeriod.setShapeSolidColor(Color.parseColor("#3396FB"));
                break;
            case 2:
                helper.setText(R.id.sb_itemRegularInspection_period, "周");
                sbPeriod.setShapeSolidColor(Color.parseColor("#25B47C"));
                break;
            case 3:
                helper.setText(R.id.sb_itemRegularInspection_period, "月");
                sbPeriod.setShapeSolidColor(Color.parseColor("#F19149"));
                sbPeriod.setUseShape();
                break;
        }
        // Runs after the switch for every period value, once any solid colour has been set.
        sbPeriod.setUseShape();

        helper.setText(R.id.tv_itemRegularInspection_desc, item.getFCarrytName());

        TextView tvComplete = helper.getView(R.id.tv_itemRegularInspection_read);
        // The text is set first and then read back from the TextView, so the span indices below
        // refer to exactly this string.
        tvComplete.setText("已完成(" + item.getFCarrytNum() + "/" + item.getFCount() + ")");

        // With equal counts a single span colours the whole string.
        if (item.getFCarrytNum() == item.getFCount()) {
            SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#3396FB"));
            spannableString.setSpan(graySpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComplete.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
            ForegroundColorSpan graySpan1 = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
            // the completed count starts after "已完成(" and may have several digits
            int numEnd = 4 + String.valueOf(item.getFCarrytNum()).length();
            // "已完成" fills indices 0–2 and gets no span. For 2 of 5 the text is "已完成(2/5)", length
            // 8, and numEnd is 5, so "(" at 3–4 is grey, "2" at 4–5 is red and "/5)" at 5–8 is
            // grey. Two separate grey span objects are used because setting one span object again
            // only moves it to the new range.
            spannableString.setSpan(graySpan, 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(redSpan, 4, numEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(graySpan1, numEnd, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComplete.setText(spannableString);
        }

        helper.setText(R.id.sb_itemRegularInspection_time, item.getFCarrytTime());
    }
}
