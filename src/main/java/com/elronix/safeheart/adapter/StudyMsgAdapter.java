/*
 * Binds study messages into the work notice row layout. It hides that layout's read marker and one
 * extra view and shows type, title and time.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetLeaListBean;

import java.util.List;

public class StudyMsgAdapter extends BaseQuickAdapter<GetLeaListBean.DataBean.PageListBean, BaseViewHolder> {
    public StudyMsgAdapter(@Nullable List<GetLeaListBean.DataBean.PageListBean> data) {
        super(R.layout.item_work_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetLeaListBean.DataBean.PageListBean item) {
        // setGone with false sets these views to GONE, so they take no space in the row.
        helper.setGone(R.id.tv_itemWorkNotice_read,false);
        helper.setGone(R.id.v_itemWorkNotice_view1,false);
        // Type 1 shows "消息通知" (message notice); any other value shows "在线测试" (online test).
        helper.setText(R.id.tv_itemWorkNotice_type, item.getFType()==1?"消息通知":"在线测试");
        helper.setText(R.id.tv_itemWorkNotice_desc, item.getFTitle());
        helper.setText(R.id.sb_itemWorkNotice_time, item.getFAddTimeStr());
    }
}
