/*
 * Binds notice rows into item_notice: an urgent badge, the title, send time and sender behind
 * fixed prefixes, and a slanted tag whose colour and text show whether the notice was confirmed.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetNewsBean;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<GetNewsBean.DataBean.TableBean, BaseViewHolder> {

    public NoticeListAdapter(@Nullable List<GetNewsBean.DataBean.TableBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNewsBean.DataBean.TableBean item) {

        // setGone shows the badge when its flag is true and sets it GONE otherwise, so only
        // FIsUrgent == 1 shows it. Both branches are needed because a recycled row keeps its last
        // visibility.
        if (item.getFIsUrgent() == 1) {
            helper.setGone(R.id.sb_itemNotice_status, true);
        } else {
            helper.setGone(R.id.sb_itemNotice_status, false);
        }

        helper.setText(R.id.tv_itemNotice_title, item.getFNewsTItle());
        helper.setText(R.id.tv_itemNotice_sendTime, "发送时间：" + item.getFAddTime());
        helper.setText(R.id.tv_itemNotice_sendMan, "发送人：" + item.getFCreateName());

        SlantedTextView stv = helper.getView(R.id.stv_itemNotice_status);

        // Only FIsRead == 1 counts as confirmed; every other value, including 0, gets the
        // unconfirmed label and colour.
        if (item.getFIsRead() == 1) {
            stv.setSlantedBackgroundColor(Color.parseColor("#01CB80"));
            stv.setText("已确认");
        } else {
            stv.setSlantedBackgroundColor(Color.parseColor("#F29D78"));
            stv.setText("未确认");
        }
    }
}
