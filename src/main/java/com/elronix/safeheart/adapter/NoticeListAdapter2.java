/*
 * Binds notice rows the same way as NoticeListAdapter but into item_notice_2, and also gives each
 * row a background: the row at adapter position 1 gets shape_item_notice_3 and every other row
 * gets shape_item_notice_2. The Context is kept to reach those drawables.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetNewsBean;

import java.util.List;

public class NoticeListAdapter2 extends BaseQuickAdapter<GetNewsBean.DataBean.TableBean, BaseViewHolder> {

    private Context context;

    public NoticeListAdapter2(Context context, @Nullable List<GetNewsBean.DataBean.TableBean> data) {
        super(R.layout.item_notice_2, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNewsBean.DataBean.TableBean item) {

        View itemView = helper.itemView;
        // getAdapterPosition counts any header views, so position 1 is the second row only when
        // there is no header. The background is set in both cases on every bind because a recycled
        // view may still carry the other drawable.
        itemView.setBackgroundDrawable(helper.getAdapterPosition() == 1 ? context.getResources().getDrawable(R.drawable.shape_item_notice_3) : context.getResources().getDrawable(R.drawable.shape_item_notice_2));

        // Badge visible only when FIsUrgent == 1, GONE for any other value.
        if (item.getFIsUrgent() == 1) {
            helper.setGone(R.id.sb_itemNotice_status, true);
        } else {
            helper.setGone(R.id.sb_itemNotice_status, false);
        }

        helper.setText(R.id.tv_itemNotice_title, item.getFNewsTItle());
        helper.setText(R.id.tv_itemNotice_sendTime, "发送时间：" + item.getFAddTime());
        helper.setText(R.id.tv_itemNotice_sendMan, "发送人：" + item.getFCreateName());

        SlantedTextView stv = helper.getView(R.id.stv_itemNotice_status);

        // FIsRead == 1 gives the confirmed tag; any other value gives the unconfirmed one.
        if (item.getFIsRead() == 1) {
            stv.setSlantedBackgroundColor(Color.parseColor("#01CB80"));
            stv.setText("已确认");
        } else {
            stv.setSlantedBackgroundColor(Color.parseColor("#F29D78"));
            stv.setText("未确认");
        }
    }
}
