/*
 * Shows the LEC scoring criteria, each row holding a nested RiskLecSubAdapter that lists that
 * criterion's score levels. A tapped level is stored in the row item's selectPos, and the row is
 * rebound. The selected scores of all rows are then summed and reported to the listener together
 * with the chosen levels and whether every row has a choice. Each row also toggles its own
 * expanded state. setLecCheck preselects levels by score for the first three rows, and
 * setItemClickable(false) makes level taps do nothing.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.RiskLecBean;
import com.elronix.safeheart.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RiskLecAdapter extends BaseQuickAdapter<RiskLecBean.RiskLecSubBean, BaseViewHolder> {
    /**
     * When false, level taps are ignored; the expand toggle keeps working.
     */
    private boolean itemClickable = true;
    private OnScoreChangeListener listener;

    public void setOnScoreChangedListener(OnScoreChangeListener listener) {
        this.listener = listener;
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public interface OnScoreChangeListener {
        /**
         * score is the sum of the selected level scores. beans holds those levels in row order,
         * skipping rows with no choice. allCheck is false if any row's selectPos is -1.
         */
        void scoreChange(double score, List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> beans, boolean allCheck);
    }

    public RiskLecAdapter(@Nullable List<RiskLecBean.RiskLecSubBean> data) {
        super(R.layout.item_risk_scoring, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiskLecBean.RiskLecSubBean item) {
        helper.setText(R.id.tv_itemRiskScoring_criteria, item.criteria);
        helper.setText(R.id.tv_itemRiskScoring_tip, item.tip);
        RecyclerView rv = helper.getView(R.id.rv_itemRiskScoring_rv);
        // A fresh nested adapter is made on every bind and seeded from item.getSelectPos(). The
        // selection therefore lives in the data item and survives row recycling.
        RiskLecSubAdapter mRiskLecSubAdapter = new RiskLecSubAdapter(item.beanList, item.getSelectPos());
        rv.setAdapter(mRiskLecSubAdapter);
        mRiskLecSubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!itemClickable) {
                    return;
                }
                // The item is updated before notifyItemChanged, so the rebind reads the new
                // selection. setSelectItemPos repaints the current nested list in the meantime.
                item.selectPos = position;
                mRiskLecSubAdapter.setSelectItemPos(item.selectPos);
                notifyItemChanged(helper.getAdapterPosition());
                double score = 0;
                boolean allCheck = true;
                List<RiskLecBean.RiskLecSubBean> beans = getData();
                List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> beans2 = new ArrayList<>();
                // Example with scores 3, 6 and 7 selected: score is 16 and allCheck is true. If
                // the second row has no choice, score is 10, beans has two entries and allCheck is
                // false.
                for (RiskLecBean.RiskLecSubBean riskLecSubBean : beans) {
                    if (riskLecSubBean.selectPos == -1) {
                        allCheck = false;
                        continue;
                    }
                    beans2.add(riskLecSubBean.beanList.get(riskLecSubBean.getSelectPos()));
                    score += riskLecSubBean.beanList.get(riskLecSubBean.getSelectPos()).getScore();
                }
                if (listener != null) {
                    listener.scoreChange(score, beans2, allCheck);
                }
            }
        });
        // In BaseQuickAdapter, a true setGone flag means visible. An expanded row therefore shows
        // its header block and level list, and a collapsed row hides both.
        if (item.isExpand) {
            helper.setGone(R.id.ll_itemRiskScoring_top, true);
            helper.setGone(R.id.rv_itemRiskScoring_rv, true);
        } else {
            helper.setGone(R.id.ll_itemRiskScoring_top, false);
            helper.setGone(R.id.rv_itemRiskScoring_rv, false);
        }
        // With no selection, the selected-score text is left as it was.
        if (item.getSelectPos() != -1) {
            helper.setText(R.id.tv_itemRiskScoring_selectScore, StringUtil.double2String(item.beanList.get(item.getSelectPos()).score));
        }
        View view = helper.getView(R.id.fl_itemRiskScoring_expand);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isExpand) {
                    item.isExpand = false;
                } else {
                    item.isExpand = true;
                }
                // Rebinding the row applies the toggled isExpand through the visibility block
                // above.
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
    }

    /**
     * Takes the data list's first three rows as L, E and C in that order, so at least three rows
     * must exist. Each row's selection becomes the position of the level whose score exactly
     * equals the given value. If no level matches, the row keeps its previous selection. The
     * listener is not called; notifyDataSetChanged only repaints.
     */
    public void setLecCheck(double l, double e, double c) {
        List<RiskLecBean.RiskLecSubBean> data = getData();
        List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> beanListL = data.get(0).beanList;
        List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> beanListE = data.get(1).beanList;
        List<RiskLecBean.RiskLecSubBean.ScoreLevelBean> beanListC = data.get(2).beanList;
        for (RiskLecBean.RiskLecSubBean.ScoreLevelBean scoreLevelBean : beanListL) {
            if (scoreLevelBean.score == l) {
                data.get(0).setSelectPos(beanListL.indexOf(scoreLevelBean));
            }
        }
        for (RiskLecBean.RiskLecSubBean.ScoreLevelBean scoreLevelBean : beanListE) {
            if (scoreLevelBean.score == e) {
                data.get(1).setSelectPos(beanListE.indexOf(scoreLevelBean));
            }
        }
        for (RiskLecBean.RiskLecSubBean.ScoreLevelBean scoreLevelBean : beanListC) {
            if (scoreLevelBean.score == c) {
                data.get(2).setSelectPos(beanListC.indexOf(scoreLevelBean));
            }
        }
        notifyDataSetChanged();
    }
}
