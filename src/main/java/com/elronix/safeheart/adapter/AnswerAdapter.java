/*
 * Shows a question's answer options as checkboxes, ticking the rows whose positions are in the
 * question bean's selected-position list. notifyDataSetChanged(bean, pos, isClear) updates that
 * list and rebinds every row. Binding reads the bean given to the constructor, so a change only
 * shows if the same bean object is passed in.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;

import java.util.List;

public class AnswerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private GetLearningByStudyDetBean.DataBean.TitleListBean bean;

    public AnswerAdapter(GetLearningByStudyDetBean.DataBean.TitleListBean bean, @Nullable List<String> data) {
        super(R.layout.item_question, data);
        this.bean=bean;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.cb_itemQuestion_answer,item);
        // The checked state depends on the row's adapter position, not on the option text. Both
        // branches set it explicitly because the views are recycled.
        if (bean.getCheckPos().contains(helper.getAdapterPosition())){
            helper.setChecked(R.id.cb_itemQuestion_answer,true);
        }else {
            helper.setChecked(R.id.cb_itemQuestion_answer,false);
        }
    }

    /**
     * 刷新当前RecycleView
     * @param bean 数据Bean
     * @param checkPos 选中的Pos
     * @param isClear  是否是单选题
     */
    public void notifyDataSetChanged(GetLearningByStudyDetBean.DataBean.TitleListBean bean,int checkPos,boolean isClear ) {
        // Single choice replaces the selection, so [0,2] with checkPos 1 becomes [1].
        if (isClear){
            bean.getCheckPos().clear();
            bean.getCheckPos().add(checkPos);

        }else {
            // Multiple choice only adds a position that is not already present. Positions are
            // never removed here.
            if (!(bean.getCheckPos().contains(checkPos))){
                bean.getCheckPos().add(checkPos);
            }
        }
        notifyDataSetChanged();
    }
}
