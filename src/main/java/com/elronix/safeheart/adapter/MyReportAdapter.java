/*
 * Binds the user's reported hazard entries to rows with a date, a status name, an image, a
 * description and a hazard number.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetUserHistHidBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class MyReportAdapter extends BaseQuickAdapter<GetUserHistHidBean.DataBean.TableBean, BaseViewHolder> {

    private Context context;

    public MyReportAdapter(Context context, @Nullable List<GetUserHistHidBean.DataBean.TableBean> data) {
        super(R.layout.item_my_report, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserHistHidBean.DataBean.TableBean item) {

        helper.setText(R.id.tv_itemMyReport_date, item.getFAddTime());
        helper.setText(R.id.tv_itemMyReport_status, item.getFStatusName());

        ImageView ivImg = helper.getView(R.id.iv_itemMyReport_img);
        // Loaded from the file URL on every bind through GlideUtils, using the adapter's context.
        GlideUtils.loadImage(context,item.getFFileUrl(),ivImg);

        helper.setText(R.id.tv_itemMyReport_desc, item.getFContent());
        // The code follows a fixed label, so code 12, for example, is shown as "隐患编号：12".
        helper.setText(R.id.tv_itemMyReport_hiddenDangerNo,"隐患编号："+item.getFCode());
    }
}
