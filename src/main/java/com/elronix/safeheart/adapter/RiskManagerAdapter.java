/*
 * Binds each risk source row: number, type, a rank label with a matching colored badge, name,
 * consequence, position and a thumbnail. It also shows a slanted status badge for whether the risk
 * is under control. getRiskLevelColor and getRankString map the same integer rank to a color and a
 * label.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class RiskManagerAdapter extends BaseQuickAdapter<GetRiskSourcesListBean.DataBean.TableBean, BaseViewHolder> {
    private Context context;

    public RiskManagerAdapter(Context context, @Nullable List<GetRiskSourcesListBean.DataBean.TableBean> data) {
        super(R.layout.item_risk_manager, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRiskSourcesListBean.DataBean.TableBean item) {
        helper.setText(R.id.tv_itemRiskManager_num, item.getFNO());
        helper.setText(R.id.tv_itemRiskManager_type, item.getFRType());
        helper.setText(R.id.tv_itemRiskManager_level, getRankString(item.getFRRank()));
        SuperButton sbLevel = helper.getView(R.id.sb_itemRiskManager_level);
        sbLevel.setShapeSolidColor(getRiskLevelColor(item.getFRRank()));
        sbLevel.setUseShape();
        helper.setText(R.id.tv_itemRiskManager_name, item.getFRName());
        helper.setText(R.id.tv_itemRiskManager_consequence, item.getFRConsequence());
        helper.setText(R.id.tv_itemRiskManager_location, "位置：" + item.getFPosition());
        ImageView ivIcon = helper.getView(R.id.iv_itemRiskManager_icon);
        String imgs = item.getFImgs();
        // GlideUtils.loadImage runs on every bind, receiving "" when there are no pictures;
        // otherwise it gets the first "Ψ"-separated entry.
        String iconUrl = "";
        if (imgs != null && imgs.length() > 0) {
            String[] pic = imgs.split("Ψ");
            if (pic.length > 0) {
                iconUrl = pic[0];
            }
        }
        GlideUtils.loadImage(context, iconUrl, ivIcon);
        SlantedTextView stv = helper.getView(R.id.stv_itemRiskManager_status);
        // Only 1 selects "管控不足" with the first color; every other value shows "已管控" with the
        // second.
        stv.setText(item.getFIsAdminister() == 1 ? "管控不足" : "已管控");
        stv.setSlantedBackgroundColor(Color.parseColor(item.getFIsAdminister() == 1 ? "#E66A10" : "#03C87F"));
    }

    /**
     * Ranks 1, 2 and 3 each have their own color. Anything else, including 4, 0 or a negative
     * value, gets the last color.
     */
    public int getRiskLevelColor(int rank) {
        if (rank == 1) {
            return Color.parseColor("#FF0000");
        } else if (rank == 2) {
            return Color.parseColor("#FFC000");
        } else if (rank == 3) {
            return Color.parseColor("#FFFF00");
        } else {
            return Color.parseColor("#0070C0");
        }

    }

    /**
     * Ranks 1 to 4 map to labels, and any other rank returns "". For example, rank 5 shows an
     * empty label while getRiskLevelColor gives it the default color.
     */
    public String getRankString(int rank) {
        String str = "";
        switch (rank) {
            case 1:
                str = "一级";
                break;
            case 2:
                str = "二级";
                break;
            case 3:
                str = "三级";
                break;
            case 4:
                str = "四级";
                break;
        }
        return str;
    }
}
