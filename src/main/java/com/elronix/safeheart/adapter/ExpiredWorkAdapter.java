/*
 * Binds job entries into rows whose layout depends on the bean's item type: types 1 and 3 share
 * item_defect_treatment and type 2 uses item_inspection_detail. Type 1 shows job name, title, an
 * optional attachment image and the date. Type 3 shows the same fields but replaces the name label
 * with a fixed text. Type 2 shows a colour-coded finished/total count. Each row's root layout is
 * registered as a child click target, so taps reach the item-child click listener rather than the
 * item click listener.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetExpiredJobBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class ExpiredWorkAdapter extends BaseMultiItemQuickAdapter<GetExpiredJobBean.DataBean.TableBean, BaseViewHolder> {

    private Context context;


    public ExpiredWorkAdapter(Context context, List<GetExpiredJobBean.DataBean.TableBean> data) {
        super(data);
        this.context = context;
        // Types 1 and 3 map to the same layout, so both branches below bind the same
        // item_defect_treatment view ids.
        addItemType(1, R.layout.item_defect_treatment);
        addItemType(2, R.layout.item_inspection_detail);
        addItemType(3, R.layout.item_defect_treatment);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetExpiredJobBean.DataBean.TableBean item) {
        switch (helper.getItemViewType()) {
            case 1: {
                helper.setText(R.id.tv_itemDefectTreatment_type, item.getFJobName());
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFJobTitle());
                // Only a value of 1 shows and loads the image; any other value sets the icon GONE,
                // so it is hidden rather than left showing an image from an earlier binding.
                if (item.getFHasFile() == 1) {
                    ImageView ivIcon = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    GlideUtils.loadImage(context, item.getFFileUrl(), ivIcon);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setText(R.id.sb_itemDefectTreatment_time, item.getfJobDateStr());
                helper.addOnClickListener(R.id.ll_itemDefectTreatment_root);
            }
            break;
            case 2: {
                //检查项
                helper.setText(R.id.tv_itemInspectionDetail_type, item.getFJobName());
                helper.setText(R.id.tv_itemInspectionDetail_desc, item.getFJobTitle());

                TextView tvComplete = helper.getView(R.id.tv_itemInspectionDetail_normal);
                // The text begins with four fixed characters, so index 4 is the first digit of the
                // finished count; for 2 of 5 the text is 已完成(2/5).
                tvComplete.setText("已完成(" + item.getFFinishCount() + "/" + item.getFJobCount() + ")");

                // When the finished count equals the job count, a single colour span covers the
                // whole text.
                if (item.getFFinishCount() == item.getFJobCount()) {
                    SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#3396FB"));
                    spannableString.setSpan(graySpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvComplete.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
                    ForegroundColorSpan graySpan2 = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
                    // Otherwise index 4 alone gets the redSpan colour, while the bracket and
                    // everything from index 5 get the graySpan colour; for 12 of 20 only the "1"
                    // takes redSpan and "2/20)" takes graySpan, and 已完成 keeps the view's own
                    // colour.
                    spannableString.setSpan(graySpan, 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(redSpan, 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(graySpan2, 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvComplete.setText(spannableString);
                }

                helper.setText(R.id.tv_itemInspectionDetail_exception, "详情");

                helper.setText(R.id.sb_itemInspectionDetail_time, item.getfJobDateStr());
                helper.addOnClickListener(R.id.ll_itemInspectionDetail_root);
            }
            break;
            case 3: {
                //检查项
                helper.setText(R.id.tv_itemDefectTreatment_type, item.getFJobName());
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFJobTitle());

                // setGone with true makes the label visible, and the next line overwrites the job
                // name set just above with a fixed label.
                helper.setGone(R.id.tv_itemDefectTreatment_type, true);
                helper.setText(R.id.tv_itemDefectTreatment_type, "我的工作");

                if (item.getFHasFile() == 1) {
                    ImageView ivIcon = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    GlideUtils.loadImage(context, item.getFFileUrl(), ivIcon);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setGone(R.id.sb_itemDefectTreatment_time, true);
                helper.setText(R.id.sb_itemDefectTreatment_time, item.getfJobDateStr());

                helper.setText(R.id.sb_itemDefectTreatment_time, item.getfJobDateStr());
                helper.addOnClickListener(R.id.ll_itemDefectTreatment_root);
            }
            break;
        }
    }
}
