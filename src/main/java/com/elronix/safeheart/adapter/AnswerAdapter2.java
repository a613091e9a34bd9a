/*
 * Shows one answered question's options as checkboxes in review mode, comparing the user's answer
 * with the correct answer by exact string equality.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.AnswerOperateBean;

import java.util.List;

public class AnswerAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {


    private AnswerOperateBean.DataBean.TitleListBean bean;
    private Context context;

    public AnswerAdapter2(Context context, AnswerOperateBean.DataBean.TitleListBean bean, @Nullable List<String> data) {
        super(R.layout.item_question, data);
        this.bean = bean;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.cb_itemQuestion_answer, item);
        CheckBox cb = helper.getView(R.id.cb_itemQuestion_answer);
        // Swaps in the review-style checkbox drawable for every row.
        cb.setButtonDrawable(context.getResources().getDrawable(R.drawable.selector_checkbox_3));
        // When the answers match, only that option is enabled and checked. Otherwise the user's
        // option is enabled but unchecked, the correct option is enabled and checked, and the rest
        // are disabled. For example, with options A, B and C, user answer "B" and correct answer
        // "C", the rows show B unticked, C ticked and A greyed out. The comparisons are on whole
        // strings.
        if (bean.getFNormalAnswer().equals(bean.getFUserAnswer())) {
            if (bean.getFUserAnswer().equals(item)) {
                cb.setEnabled(true);
                cb.setChecked(true);
            } else {
                cb.setEnabled(false);
                cb.setChecked(false);
            }
        } else {
            if (item.equals(bean.getFUserAnswer())) {
                cb.setEnabled(true);
                cb.setChecked(false);
            } else if (item.equals(bean.getFNormalAnswer())) {
                cb.setEnabled(true);
                cb.setChecked(true);
            } else {
                cb.setEnabled(false);
                cb.setChecked(false);
            }
        }
    }
}
