/*
 * Renders a flat list of risk-control records in which group rows (view type 1, showing a checker
 * name and check time) are followed by measure rows (view type 2). Each measure row's status picks
 * which icons, pictures and description field are visible and what colour the header is. A nested
 * image adapter shows the row's pictures, and tapping a picture reports the whole picture list and
 * the tapped index to the ImgClickListener given to the constructor. Tapping a measure row's
 * header flips an expand flag stored on the bean and rebinds the row, so the expanded state
 * survives recycling.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetRiskSourcesDetBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControlMeasuresAdapter3 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used to look up the status drawables and handed to each nested image adapter.
     */
    private AppCompatActivity act;
    private ImgClickListener listener;

    public ControlMeasuresAdapter3(AppCompatActivity act, List<MultiItemEntity> data, ImgClickListener listener) {
        super(data);
        addItemType(1, R.layout.item_group_risk_control_measures);
        addItemType(2, R.layout.item_risk_control_measures);
        this.act = act;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type comes from each item's MultiItemEntity type, so a type-1 item must be a
        // Table1Bean and a type-2 item a Table2Bean, or the cast below throws ClassCastException.
        switch (helper.getItemViewType()) {
            case 1:
                final GetRiskSourcesDetBean.DataBean.Table1Bean table1Bean = (GetRiskSourcesDetBean.DataBean.Table1Bean) item;
                // Only the row at adapter position 0 carries the section title. Every other group
                // row clears it, which matters because recycled holders keep their old text.
                helper.setText(R.id.tv_itemGroupRiskControlMeasures_tip, helper.getAdapterPosition() == 0 ? "风险控制措施记录" : "");
                helper.setText(R.id.tv_itemGroupRiskControlMeasures_name, table1Bean.getFRummagerName());
                helper.setText(R.id.tv_itemGroupRiskControlMeasures_time, table1Bean.getFCheckUpTime());
                break;
            case 2:
                final GetRiskSourcesDetBean.DataBean.Table2Bean table2Bean = (GetRiskSourcesDetBean.DataBean.Table2Bean) item;
                helper.setText(R.id.tv_riskControlMeasures_title, table2Bean.getFMeasure());
                helper.setText(R.id.tv_itemRiskControlMeasures_accordingTo, table2Bean.getFAccordingTo());
                ImageView ivCorret = helper.getView(R.id.iv_itemRiskControlMeasures_corret);
                ImageView ivMistake = helper.getView(R.id.iv_itemRiskControlMeasures_mistake);
                RecyclerView rvPic = helper.getView(R.id.rv_riskControlMeasures_pic);
                EditText etMeasure = helper.getView(R.id.et_riskControlMeasures_measure);

                // Status 0 shows only the tick icon on a white header and hides the pictures,
                // description and unrectified marker. Status 1 hides both icons, shows those three
                // views and tints the header pink. Any other status matches neither case, so the
                // views keep whatever state the recycled holder last had.
                switch (table2Bean.getFStatus()) {
                    case 0:
                        ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_checked));
                        ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_uncheck));
                        helper.setGone(R.id.iv_itemRiskControlMeasures_corret, true);
                        helper.setGone(R.id.iv_itemRiskControlMeasures_mistake, false);
                        helper.setGone(R.id.rv_riskControlMeasures_pic,false);
                        helper.setGone(R.id.et_riskControlMeasures_measure,false);
                        helper.setGone(R.id.iv_itemRiskControlMeasures_unRectification,false);


                        helper.setBackgroundColor(R.id.rl_riskControlMeasures_top, Color.parseColor("#FFFFFF"));
                        etMeasure.setEnabled(false);

                        break;
                    case 1:
                        ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_checked));
                        ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_uncheck));
                        helper.setGone(R.id.rv_riskControlMeasures_pic, true);
                        helper.setGone(R.id.et_riskControlMeasures_measure,true);
                        helper.setGone(R.id.iv_itemRiskControlMeasures_corret, false);
                        helper.setGone(R.id.iv_itemRiskControlMeasures_mistake, false);
                        helper.setGone(R.id.iv_itemRiskControlMeasures_unRectification,true);

                        helper.setBackgroundColor(R.id.rl_riskControlMeasures_top, Color.parseColor("#FFE7EB"));
                        etMeasure.setEnabled(true);
                        break;
                }
                // A fresh image adapter is built on every bind, replacing the one left on a
                // recycled row so pictures from another record are not shown.
                DangerDetailImgAdapter dangerDetailImgAdapter = new DangerDetailImgAdapter(getImgs(table2Bean.getFImgs()), act);
                rvPic.setAdapter(dangerDetailImgAdapter);

                dangerDetailImgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            // The string is split again at click time. It is the same split that
                            // fed the nested adapter, so position indexes the same picture in the
                            // list passed on.
                            listener.imgClick(getImgs(table2Bean.getFImgs()), position);
                        }
                    }
                });


                etMeasure.setEnabled(false);
                etMeasure.setText(table2Bean.getFDescribe());

                // setGone with true makes the view visible, so the detail block shows only while
                // the bean's expand flag is set.
                helper.setGone(R.id.ll_itemRiskControlMeasures_info, table2Bean.isExpand());

                RelativeLayout rlTop = helper.getView(R.id.rl_riskControlMeasures_top);
                rlTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (table2Bean.isExpand()) {
                            table2Bean.setExpand(false);
                        } else {
                            table2Bean.setExpand(true);
                        }
                        // The position is read at click time rather than captured at bind time, so
                        // it stays correct after rows above are inserted or removed. Rebinding
                        // reapplies the visibility set from the flag.
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                });

                break;
        }
    }


    // Image URLs are joined with 'Ψ' in a single string
    private List<String> getImgs(String img) {
        // A null string yields an empty list, giving the nested adapter nothing to show. split
        // also drops trailing empty entries, so "a.jpgΨb.jpgΨ" gives two URLs, and the
        // Arrays.asList result is fixed-size, so adding to it throws
        // UnsupportedOperationException.
        if (img == null) {
            return new ArrayList<>();
        }
        String[] imgArr = img.split("Ψ");
        return Arrays.asList(imgArr);
    }

    /**
     * Implemented by the host to react to picture taps; it receives the measure's full URL list
     * and the index of the tapped picture.
     */
    public interface ImgClickListener {
        void imgClick(List<String> imgs, int position);
    }
}
