/*
 * Lists the score levels of one criterion. It paints the row at the stored position with a
 * highlight background and every other row white.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.RiskLecBean;
import com.elronix.safeheart.util.StringUtil;

import java.util.List;

public class RiskLecSubAdapter extends BaseQuickAdapter<RiskLecBean.RiskLecSubBean.ScoreLevelBean, BaseViewHolder> {
    /**
     * The highlighted adapter position; -1 means nothing is selected.
     */
    private int pos = -1;

    public RiskLecSubAdapter(@Nullable List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> data, int pos) {
        super(R.layout.item_sub_risk_scoring, data);
        this.pos = pos;
    }

    /**
     * Rebinds every row so that the old highlight is repainted white along with the new one.
     */
    public void setSelectItemPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RiskLecBean.RiskLecSubBean.ScoreLevelBean item) {
        helper.setText(R.id.tv_itemSubRiskScoring_score, StringUtil.double2String(item.score));
        helper.setText(R.id.tv_itemSubRiskScoring_desc, item.desc);
        // Every branch sets a background color explicitly, so a recycled row never carries over a
        // previous highlight.
        if (pos != -1) {
            if (helper.getAdapterPosition() == pos) {
                helper.setBackgroundColor(R.id.ll_itemSubRiskScoring_root, Color.parseColor("#D8EAFD"));
            } else {
                helper.setBackgroundColor(R.id.ll_itemSubRiskScoring_root, Color.parseColor("#FFFFFF"));
            }
        } else {
            helper.setBackgroundColor(R.id.ll_itemSubRiskScoring_root, Color.parseColor("#FFFFFF"));
        }
    }


}
