/*
 * Shows risk control measures read-only, styling each row by its FStatus and letting taps on the
 * header expand or collapse its details. Status 0 marks a measure as correct on a white header.
 * Status 1 highlights it and shows its pictures, description and not-rectified marker. Picture
 * URLs come in as one Ψ-separated string and are split into a list for a fresh image adapter on
 * each bind.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetRiskSourcesDetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 控制措施列表 2
 */

public class ControlMeasuresAdapter2 extends BaseQuickAdapter<GetRiskSourcesDetBean.DataBean.Table2Bean, BaseViewHolder> {

    /**
     * Used for drawables and passed to each row's image adapter.
     */
    private AppCompatActivity act;
    public ControlMeasuresAdapter2(AppCompatActivity act, @Nullable List<GetRiskSourcesDetBean.DataBean.Table2Bean> data) {
        super(R.layout.item_risk_control_measures, data);
        this.act = act;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRiskSourcesDetBean.DataBean.Table2Bean item) {
        helper.setText(R.id.tv_riskControlMeasures_title, item.getFMeasure());
        helper.setText(R.id.tv_itemRiskControlMeasures_accordingTo, item.getFAccordingTo());
        ImageView ivCorret = helper.getView(R.id.iv_itemRiskControlMeasures_corret);
        ImageView ivMistake = helper.getView(R.id.iv_itemRiskControlMeasures_mistake);
        RecyclerView rvPic = helper.getView(R.id.rv_riskControlMeasures_pic);
        EditText etMeasure = helper.getView(R.id.et_riskControlMeasures_measure);

        // Status 0 shows only the check icon and hides the details; status 1 hides both icons,
        // shows pictures, description and marker, and tints the header.
        switch (item.getFStatus()) {
            case 0:
                ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_checked));
                ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_uncheck));
                //设置GON
                helper.setGone(R.id.iv_itemRiskControlMeasures_corret, true);
                helper.setGone(R.id.iv_itemRiskControlMeasures_mistake, false);
                //设置GON
                helper.setGone(R.id.rv_riskControlMeasures_pic, false);
                helper.setGone(R.id.et_riskControlMeasures_measure, false);
                helper.setGone(R.id.iv_itemRiskControlMeasures_unRectification, false);
                helper.setBackgroundColor(R.id.rl_riskControlMeasures_top,Color.parseColor("#FFFFFF"));
                etMeasure.setEnabled(false);
                break;
            case 1:
                ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_checked));
                ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_uncheck));
                //设置GON
                helper.setGone(R.id.rv_riskControlMeasures_pic, true);
                helper.setGone(R.id.et_riskControlMeasures_measure, true);
                //设置GON
                helper.setGone(R.id.iv_itemRiskControlMeasures_corret, false);
                helper.setGone(R.id.iv_itemRiskControlMeasures_mistake, false);
                helper.setGone(R.id.iv_itemRiskControlMeasures_unRectification, true);
                helper.setBackgroundColor(R.id.rl_riskControlMeasures_top,Color.parseColor("#FFC4C4"));
                etMeasure.setEnabled(true);
                break;
        }
        //添加图片
        DangerDetailImgAdapter dangerDetailImgAdapter = new DangerDetailImgAdapter(getImgs(item.getFImgs()),act);
        rvPic.setAdapter(dangerDetailImgAdapter);
        // Editing is disabled for every status, whatever the switch set above.
        etMeasure.setEnabled(false);//不能编辑
        etMeasure.setText(item.getFDescribe());//记住编辑前的描述
        // The info section shows only while the item is expanded; the flag lives on the item, so
        // it survives recycling.
        helper.setGone(R.id.ll_itemRiskControlMeasures_info, item.isExpand());
        RelativeLayout rlTop = helper.getView(R.id.rl_riskControlMeasures_top);
        //展开/收起
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag and rebinds the row, so convert applies the new visibility.
                if(item.isExpand()){
                    item.setExpand(false);
                }else{
                    item.setExpand(true);
                }
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
    }

    /**
     * 获取图片的所有url
     */
    private List<String> getImgs(String img) {
        // A null string gives an empty list, so the image adapter always gets a list.
        if (img == null) {
            return new ArrayList<>();
        }
        // Splits on the same Ψ separator that ControlMeasuresAdapter joins with, so "u1Ψu2" gives
        // [u1, u2]. Arrays.asList returns a fixed-size list that cannot be added to.
        String[] imgArr = img.split("Ψ");
        return Arrays.asList(imgArr);
    }

}
