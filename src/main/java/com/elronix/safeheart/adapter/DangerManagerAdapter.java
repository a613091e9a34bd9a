/*
 * Binds hazard list items to rows whose layout depends on both the item's view type and an
 * unresolved-mode flag fixed at construction. In unresolved mode both types use the
 * defect-treatment layout and show the content, an optional image and no time. Otherwise type 1
 * uses the governance layout, whose action buttons and labels follow the item's status, and type 2
 * uses the defect-treatment layout filled the same way. Taps on the buttons, the governance icon
 * and the detail view go through the base adapter's item-child click listener.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.HidhandleListNewBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class DangerManagerAdapter extends BaseMultiItemQuickAdapter<HidhandleListNewBean.DataBean.HidhandleListBean, BaseViewHolder> {
    private Context context;
    /**
     * Set only by the three-argument constructor. Both the layout registration and the branches in
     * convert read it, so they agree only because nothing changes it after construction.
     */
    private boolean isUnResolve;

    /**
     * Leaves the flag at its default false, so type 1 rows use the governance layout and type 2
     * rows the defect-treatment layout.
     */
    public DangerManagerAdapter(Context context, List<HidhandleListNewBean.DataBean.HidhandleListBean> data) {
        super(data);
        this.context = context;
        if (isUnResolve) {
            addItemType(1, R.layout.item_defect_treatment);
        } else {
            addItemType(1, R.layout.item_danger_govern);
            addItemType(2, R.layout.item_defect_treatment);
        }
    }

    public DangerManagerAdapter(Context context, List<HidhandleListNewBean.DataBean.HidhandleListBean> data, boolean isUnResolve) {
        super(data);
        this.context = context;
        this.isUnResolve = isUnResolve;
        // Mapping both types to the same layout lets an item of either type render in unresolved
        // mode.
        if (isUnResolve) {
            addItemType(1, R.layout.item_defect_treatment);
            addItemType(2, R.layout.item_defect_treatment);
        } else {
            addItemType(1, R.layout.item_danger_govern);
            addItemType(2, R.layout.item_defect_treatment);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HidhandleListNewBean.DataBean.HidhandleListBean item) {
        if (helper.getItemViewType() == 1) {
            if (isUnResolve) {
                helper.setGone(R.id.tv_itemDefectTreatment_type, false);
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFContent());

                // TextUtils.isEmpty treats null and "" alike, so the image view is hidden rather
                // than loaded with no URL. The else branch matters because a recycled row may
                // still show the last image.
                if (!TextUtils.isEmpty(item.getFImgUrl())) {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    ImageView iv = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    GlideUtils.loadImage(context, item.getFImgUrl(), iv);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setGone(R.id.sb_itemDefectTreatment_time, false);
            } else {
                ImageView ivIcon = helper.getView(R.id.iv_itemDangerGovern_icon);
                GlideUtils.loadImage(context, item.getFImgUrl(), ivIcon);
                helper.setText(R.id.tv_itemDangerGovern_desc, item.getFContent());

                // Status 1 shows both buttons, labelled for handling and for marking the hazard
                // invalid. Status 2 shows only the left button with the handling label, and status
                // 3 only the left button with the acceptance label. Other statuses change nothing,
                // leaving whatever a recycled row last showed.
                switch (item.getFStatus()) {
                    case 1:
                        helper.setGone(R.id.tv_itemDangerGovern_left, true);
                        helper.setGone(R.id.tv_itemDangerGovern_right, true);
                        helper.setText(R.id.tv_itemDangerGovern_left, "进行处理");
                        helper.setText(R.id.tv_itemDangerGovern_right, "无效隐患");
                        break;
                    case 2:
                        helper.setGone(R.id.tv_itemDangerGovern_left, true);
                        helper.setGone(R.id.tv_itemDangerGovern_right, false);
                        helper.setText(R.id.tv_itemDangerGovern_left, "进行处理");
                        break;
                    case 3:
                        helper.setGone(R.id.tv_itemDangerGovern_left, true);
                        helper.setGone(R.id.tv_itemDangerGovern_right, false);
                        helper.setText(R.id.tv_itemDangerGovern_left, "进行验收");
                        break;
                }

                // The left button carries two different labels, so its id alone does not tell the
                // host which action was offered; the item's status does.
                helper.addOnClickListener(R.id.tv_itemDangerGovern_left);
                helper.addOnClickListener(R.id.tv_itemDangerGovern_right);
                helper.addOnClickListener(R.id.iv_itemDangerGovern_icon);
            }
        }
        if (helper.getItemViewType() == 2) {
            if (isUnResolve) {
                helper.setGone(R.id.tv_itemDefectTreatment_type, false);
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFContent());
                if (!TextUtils.isEmpty(item.getFImgUrl())) {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    ImageView iv = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    GlideUtils.loadImage(context, item.getFImgUrl(), iv);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setGone(R.id.sb_itemDefectTreatment_time, false);

            } else {
                // Type 2 in resolved mode is filled exactly as in unresolved mode, so those rows
                // look the same either way.
                helper.setGone(R.id.tv_itemDefectTreatment_type, false);
                helper.setText(R.id.tv_itemDefectTreatment_desc, item.getFContent());
                if (!TextUtils.isEmpty(item.getFImgUrl())) {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, true);
                    ImageView iv = helper.getView(R.id.iv_itemDefectTreatment_icon);
                    GlideUtils.loadImage(context, item.getFImgUrl(), iv);
                } else {
                    helper.setGone(R.id.iv_itemDefectTreatment_icon, false);
                }
                helper.setGone(R.id.sb_itemDefectTreatment_time, false);
            }
        }
        // Registered for every bound row whatever its type or mode, after the type-specific
        // binding.
        helper.addOnClickListener(R.id.tv_itemDefectTreatment_detail);
    }
}
