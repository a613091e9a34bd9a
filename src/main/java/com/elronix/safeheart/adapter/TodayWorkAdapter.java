/*
 * Binds each row of a mixed task list to one of three layouts, chosen by the row's item type:
 * types 1, 3 and 5 share the defect-treatment layout, type 2 uses the inspection layout and type 4
 * uses the work-notice layout. The constructor registers these type-to-layout pairs. The library
 * then calls convert once per shown row, with a holder already inflated from the matching layout.
 * convert fills in a fixed type label, the job title and the job date string. It loads an attached
 * picture through GlideUtils when the row has one, and registers root-container clicks for types
 * 1, 2, 3 and 5 so the owning screen's child-click listener can react.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTodayJobBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class TodayWorkAdapter extends BaseMultiItemQuickAdapter<GetTodayJobBean.DataBean.TableBean, BaseViewHolder> {

    /**
     * Used only as the first argument to GlideUtils.loadImage, for rows whose file flag is 1.
     */
    private Context context;

    /**
     * Every type must be registered here before binding, so that a row of type 1 to 5 is inflated
     * from its paired layout. Types 1, 3 and 5 map to the same layout, which is why their convert
     * branches use the same view ids.
     */
    public TodayWorkAdapter(Context context, List<GetTodayJobBean.DataBean.TableBean> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_defect_treatment);
        addItemType(2, R.layout.item_inspection_detail);
        addItemType(3, R.layout.item_defect_treatment);
        addItemType(4, R.layout.item_work_notice);
        addItemType(5, R.layout.item_defect_treatment);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTodayJobBean.DataBean.TableBean item) {
        // The holder's view type was set from the row's item type when the holder was created, so
        // each branch reads ids that exist in its own layout. The default branch leaves the row
        // unbound.
        switch (helper.getItemViewType()) {
            default:
                break;
            case 1:  //隐患处理
                helper.setText(R.id.tv_itemDefectTreatment_type, "隐患处理");
                // setGone(id, true) makes the view visible and false makes it gone. Visibility is
                // set explicitly because holders are recycled across rows, and a view hidden by an
                // earlier row would otherwise stay hidden.
                helper.setGone(R.id.tv_itemDefectTreatment_type, true);
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFJobTitle());
                // Only a flag of exactly 1 shows the icon and loads the picture. Any other value
                // hides the icon, so a recycled holder does not keep a previous row's image.
                if (item.getFHasFile() == 1) {
                    ImageView ivIcon = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    GlideUtils.loadImage(context, item.getFFileUrl(), ivIcon);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setText(R.id.sb_itemDefectTreatment_time, item.getfJobDateStr());
                helper.setGone(R.id.sb_itemDefectTreatment_time, true);
                // Each shared-layout branch registers the root container as a child-click id, so
                // taps reach the adapter's child-click listener along with the row position.
                helper.addOnClickListener(R.id.ll_itemDefectTreatment_root);
                break;
            case 2:  //定期巡查
                helper.setText(R.id.tv_itemInspectionDetail_type, "定期巡查");
                helper.setText(R.id.tv_itemInspectionDetail_desc, item.getFJobTitle());
                TextView tvComplete = helper.getView(R.id.tv_itemInspectionDetail_normal);
                // Builds text such as 已完成(2/5) from the finish and job counts. The spans below are
                // applied to a plain copy of that string.
                tvComplete.setText("已完成(" + item.getFFinishCount() + "/" + item.getFJobCount() + ")");
                // When the two counts match, one color span covers the whole text, from index 0 to
                // its length.
                if (item.getFFinishCount() == item.getFJobCount()) {
                    SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#3396FB"));
                    spannableString.setSpan(graySpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvComplete.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(tvComplete.getText().toString());
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
                    ForegroundColorSpan graySpan1 = new ForegroundColorSpan(Color.parseColor("#9E9E9E"));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
                    // The indexes rely on the fixed four-character prefix 已完成(. For 已完成(2/5),
                    // index 3 is the opening bracket, index 4 is the digit 2, and indices 5 to the
                    // end cover /5).
                    spannableString.setSpan(graySpan, 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(redSpan, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(graySpan1, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvComplete.setText(spannableString);
                }
                helper.setText(R.id.tv_itemInspectionDetail_exception, "详情");
                helper.setGone(R.id.sb_itemInspectionDetail_time, true);
                helper.setText(R.id.sb_itemInspectionDetail_time, item.getfJobDateStr());
                helper.addOnClickListener(R.id.ll_itemInspectionDetail_root);
                break;
            case 3: //我的任务
                helper.setText(R.id.tv_itemDefectTreatment_type, "我的任务");
                helper.setGone(R.id.tv_itemDefectTreatment_type, true);
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFJobTitle());
                if (item.getFHasFile() == 1) {
                    ImageView ivIcon = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    GlideUtils.loadImage(context, item.getFFileUrl(), ivIcon);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setGone(R.id.sb_itemDefectTreatment_time, true);
                helper.setText(R.id.sb_itemDefectTreatment_time, item.getfJobDateStr());
                helper.addOnClickListener(R.id.ll_itemDefectTreatment_root);
                break;
            case 4:  //教育学习
                // Notice rows reuse the message layout but hide the unread marker, its divider and
                // the detail button. They register no child-click ids.
                helper.setGone(R.id.tv_itemWorkNotice_read, false);
                helper.setGone(R.id.v_itemWorkNotice_view1, false);
                helper.setText(R.id.tv_itemWorkNotice_type, "教育学习");
                helper.setText(R.id.tv_itemWorkNotice_desc, item.getFJobTitle());
                helper.setText(R.id.sb_itemWorkNotice_time, item.getfJobDateStr());
                helper.setGone(R.id.tv_itemWorkNotice_detail, false);
                break;
            case 5://应急任务
                helper.setText(R.id.tv_itemDefectTreatment_type, "应急任务");
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFJobTitle());
                if (item.getFHasFile() == 1) {
                    ImageView ivIcon = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    GlideUtils.loadImage(context, item.getFFileUrl(), ivIcon);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setText(R.id.sb_itemDefectTreatment_time, item.getfJobDateStr());
                helper.addOnClickListener(R.id.ll_itemDefectTreatment_root);
                // Among the branches using the shared layout, only this one sets the detail view's
                // visibility.
                helper.setGone(R.id.tv_itemDefectTreatment_detail, false);
                break;
        }
    }
}
