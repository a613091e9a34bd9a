/*
 * Renders message rows: the type name, the message text and date, an unread marker with its
 * divider, and a detail button shown only for message types listed in actionType. The type label's
 * text color is picked per message type from a fixed switch. Three child views are registered for
 * clicks. The host therefore receives read, detail and whole-row taps through the adapter's
 * child-click listener and tells them apart by view id.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetMsgBean;

import java.util.List;

public class WorkNoticeAdapter extends BaseQuickAdapter<GetMsgBean.DataBean.TableBean, BaseViewHolder> {
    public WorkNoticeAdapter(@Nullable List<GetMsgBean.DataBean.TableBean> data) {
        super(R.layout.item_work_notice, data);
    }

    // message types that show the detail button
    private int[] actionType = {0, 3, 1, 5, 7, 4};

    @Override
    protected void convert(BaseViewHolder helper, GetMsgBean.DataBean.TableBean item) {
        helper.setText(R.id.tv_itemWorkNotice_type, item.getFMsgTypeName());
        helper.setText(R.id.tv_itemWorkNotice_desc, item.getFMsgInfo());
        boolean fRead = item.isFRead();
        // Read messages hide the read button and its divider, and unread ones show both. The read
        // button can therefore be tapped only while the message is unread.
        if (fRead) {
            helper.setGone(R.id.tv_itemWorkNotice_read, false);
            helper.setGone(R.id.v_itemWorkNotice_view1, false);
        } else {
            helper.setGone(R.id.tv_itemWorkNotice_read, true);
            helper.setGone(R.id.v_itemWorkNotice_view1, true);
        }
        boolean hasDetailButton = false;
        // A linear scan over the six listed types. For type 2 or 6 nothing matches and the detail
        // button is hidden; for type 4 a match is found and the button is shown.
        for (int type : actionType) {
            if (type == item.getFmsgtype()) {
                hasDetailButton = true;
                break;
            }
        }
        helper.setGone(R.id.tv_itemWorkNotice_detail, hasDetailButton);
        helper.setText(R.id.sb_itemWorkNotice_time, item.getFAddDateStr());

        // Types 0 to 7 each get a color here. Any other type matches no case, so the label keeps
        // whatever color the recycled view already had.
        switch (item.getFmsgtype()) {
            case 0:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#1A70D1"));
                break;
            case 3:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#579574"));
                break;
            case 2:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#F39700"));
                break;
            case 1:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#00B7EE"));
                break;
            case 6:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#65C8D0"));
                break;
            case 5:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#3396FB"));
                break;
            case 4:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#EB6877"));
                break;
            case 7:
                helper.setTextColor(R.id.tv_itemWorkNotice_type, Color.parseColor("#234DAE"));
                break;
        }
        helper.addOnClickListener(R.id.tv_itemWorkNotice_read);
        helper.addOnClickListener(R.id.tv_itemWorkNotice_detail);
        helper.addOnClickListener(R.id.ll_itemWorkNotice_root);
    }
}
