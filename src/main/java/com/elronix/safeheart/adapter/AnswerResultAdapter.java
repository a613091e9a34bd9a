/*
 * Renders a list of answered questions, each row showing its title and a nested list of options.
 * The row background is white when the user's answer equals the correct one and light red
 * otherwise. The nested list is built from the question's answer field and shown by
 * AnswerAdapter2, which marks the user's choice and the correct choice.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.AnswerOperateBean;

import java.util.Arrays;
import java.util.List;

/**
 * 答卷结果
 */

public class AnswerResultAdapter extends BaseQuickAdapter<AnswerOperateBean.DataBean.TitleListBean, BaseViewHolder> {

    private Context context;

    public AnswerResultAdapter(Context context, @Nullable List<AnswerOperateBean.DataBean.TitleListBean> data) {
        super(R.layout.item_study_result, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerOperateBean.DataBean.TitleListBean item) {
        helper.setText(R.id.tv_itemStudyResult_title, item.getFTitle());
        RecyclerView rv = helper.getView(R.id.rv_itemStudyResult_rv);
        if (item.getFUserAnswer().equals(item.getFNormalAnswer())) {
            helper.setBackgroundColor(R.id.ll_itemStudyResult_root, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.ll_itemStudyResult_root, Color.parseColor("#FFF5F5"));
        }
        //设置无论对错用户的答案数据都会加载出来
        String[] split = item.getFAnswer().split(",");
        // Splitting "A,B,C" on commas gives three options. An empty answer field gives one empty
        // option, because splitting "" yields [""].
        List<String> strings = Arrays.asList(split);
        // A new nested adapter is made on each bind, so a recycled row's inner list is replaced,
        // not reused.
        AnswerAdapter2 answerAdapter = new AnswerAdapter2(context, item, strings);
        rv.setAdapter(answerAdapter);
    }
}
