/*
 * Lists a notice's attachments, one item_notice_enclosure row per Table1Bean showing its file
 * name, with a delete icon on each row.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetNewsDetailBean;

import java.util.List;

public class NoticeDetailEnclosureBrowseAdapter extends BaseQuickAdapter<GetNewsDetailBean.DataBean.Table1Bean, BaseViewHolder> {

    private Context context;

    public NoticeDetailEnclosureBrowseAdapter(Context context, @Nullable List<GetNewsDetailBean.DataBean.Table1Bean> data) {
        super(R.layout.item_notice_enclosure, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNewsDetailBean.DataBean.Table1Bean item) {
        helper.setText(R.id.iv_itemEnclosure_name, item.getFFileName());

        // The delete icon's taps go, with the row position, to any child-click listener set on
        // this adapter instead of being handled here.
        helper.addOnClickListener(R.id.iv_itemEnclosure_delete);
    }

    private String getName(String name) {
        int i = name.lastIndexOf("/");
        return name.substring(i + 1);
    }

    private String getExtensions(String name) {
        int i = name.lastIndexOf(".");
        return name.substring(i + 1);
    }
}
