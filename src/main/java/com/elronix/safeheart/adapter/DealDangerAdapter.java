/*
 * Renders hazard-handling rows: a thumbnail loaded from the entry's image URL, its description,
 * and up to two action buttons whose visibility and labels depend on the entry's status code. The
 * screen that hosts the list tells the two buttons and the thumbnail apart through the child-click
 * ids registered at the end of convert.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetHidhandleListBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

/**
 * 隐患处理Adapter
 */
public class DealDangerAdapter extends BaseQuickAdapter<GetHidhandleListBean.DataBean.HidhandleListBean, BaseViewHolder> {

    /**
     * Kept only so GlideUtils can load the thumbnail in convert.
     */
    private Context context;

    public DealDangerAdapter(Context context, @Nullable List<GetHidhandleListBean.DataBean.HidhandleListBean> data) {
        super(R.layout.item_danger_govern, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHidhandleListBean.DataBean.HidhandleListBean item) {

        ImageView ivIcon = helper.getView(R.id.iv_itemDangerGovern_icon);
        GlideUtils.loadImage(context, item.getFImgUrl(), ivIcon);
        helper.setText(R.id.tv_itemDangerGovern_desc, item.getFContent());

        // 按状态显示操作按钮
        switch (item.getfStatus()) {

            // Status 1 shows both buttons, labelled 进行处理 and 无效隐患. Passing true to setGone makes a
            // view visible.
            case 1:
                helper.setGone(R.id.tv_itemDangerGovern_left, true);
                helper.setGone(R.id.tv_itemDangerGovern_right, true);
                helper.setText(R.id.tv_itemDangerGovern_left, "进行处理");
                helper.setText(R.id.tv_itemDangerGovern_right, "无效隐患");
                break;
            // Status 2 shows only the left button, labelled 进行处理. The right button is set gone.
            case 2:
                helper.setGone(R.id.tv_itemDangerGovern_left, true);
                helper.setGone(R.id.tv_itemDangerGovern_right, false);
                helper.setText(R.id.tv_itemDangerGovern_left, "进行处理");
                break;
            // Status 3 relabels the same left button as 进行验收, so one view id carries a different
            // action depending on the status.
            case 3:
                helper.setGone(R.id.tv_itemDangerGovern_left, true);
                helper.setGone(R.id.tv_itemDangerGovern_right, false);
                helper.setText(R.id.tv_itemDangerGovern_left, "进行验收");

                break;
            // Other statuses hide both buttons.
            default:
                helper.setGone(R.id.tv_itemDangerGovern_left, false);
                helper.setGone(R.id.tv_itemDangerGovern_right, false);

                break;
        }

        // These are registered on every bind, even for hidden buttons. Clicks reach the adapter's
        // child-click listener, which tells the views apart by these ids.
        helper.addOnClickListener(R.id.tv_itemDangerGovern_left);
        helper.addOnClickListener(R.id.tv_itemDangerGovern_right);
        helper.addOnClickListener(R.id.iv_itemDangerGovern_icon);

    }
}
