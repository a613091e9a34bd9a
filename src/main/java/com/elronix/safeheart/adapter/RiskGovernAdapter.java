/*
 * Binds each risk-control measure row: the name, the measure text and a thumbnail. The thumbnail
 * is the first entry of a "Ψ"-separated picture string, loaded through GlideUtils with the context
 * stored at construction.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.RiskSourcesListMeasureBySchoolIDBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.Arrays;
import java.util.List;

public class RiskGovernAdapter extends BaseQuickAdapter<RiskSourcesListMeasureBySchoolIDBean.DataBean.TableBean, BaseViewHolder> {
    /**
     * Used only to hand to GlideUtils when loading the thumbnail.
     */
    private Context context;
    public RiskGovernAdapter(Context context,@Nullable List<RiskSourcesListMeasureBySchoolIDBean.DataBean.TableBean> data) {
        super(R.layout.item_risk_govern, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RiskSourcesListMeasureBySchoolIDBean.DataBean.TableBean item) {
        helper.setText(R.id.tv_itemRiskGovern_name,item.getFRName());
        helper.setText(R.id.tv_itemRiskGovern_desc,item.getFMeasure());
        ImageView ivIcon=helper.getView(R.id.iv_itemRiskGovern_icon);
        // The picture is cleared when the list is null or empty, so a recycled row shows no stale
        // picture.
        if (item.getFImgs()!=null&&item.getFImgs().length()>0){
            // Only the first picture is loaded. For example, "a.jpgΨb.jpg" splits into two entries
            // and only "a.jpg" is shown.
            String[] pics=item.getFImgs().split("Ψ");
            List<String> urls= Arrays.asList(pics);
            // String.split drops trailing empty strings, so a value made only of separators, such
            // as "Ψ", yields a zero-length array. Then nothing is loaded and the view keeps its
            // current drawable.
            if (pics!=null&&pics.length>0){
                GlideUtils.loadImage(context,urls.get(0),ivIcon);
            }
        }else {
            ivIcon.setImageDrawable(null);
        }
    }
}
