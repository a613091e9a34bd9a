package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.MessageCategoryBean;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * One row per message category with icon, name, latest message, time and an unread badge.
 */
public class MessageCategoryAdapter extends BaseQuickAdapter<MessageCategoryBean.DataBean.TableBean, BaseViewHolder> {

    private Context context;

    public MessageCategoryAdapter(Context context, @Nullable List<MessageCategoryBean.DataBean.TableBean> data) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCategoryBean.DataBean.TableBean item) {

        // Only types 0 and 1 set an icon and name; other types keep what the recycled row showed
        // before.
        switch (item.getFMsgType()) {
            case 0:
                helper.setImageResource(R.id.iv_itemMessage_icon, R.mipmap.msg_system_n_icon);
                break;
            case 1:
                helper.setImageResource(R.id.iv_itemMessage_icon, R.mipmap.msg_program_n_icon);
                break;
        }

        switch (item.getFMsgType()) {
            case 0:
                helper.setText(R.id.tv_itemMessage_categoryName, "系统消息");
                break;
            case 1:
                helper.setText(R.id.tv_itemMessage_categoryName, "隐患消息");
                break;
        }

        helper.setText(R.id.iv_itemMessage_recentlyMsg, item.getFMsgInfo());
        helper.setText(R.id.tv_itemMessage_time, item.getFAddDate());

        helper.getView(R.id.rl_itemMessage_1);
        //LinearLayout，用于附加BadgeView
        View viewReport = helper.getView(R.id.ll_itemMessage_1);

        // A new badge view is bound on every bind and none is removed at zero, so a recycled row
        // can keep a badge from an earlier item.
        if (item.getFUnReadCount() > 0) {//有未读消息时显示角标
            new QBadgeView(context)
                    .bindTarget(viewReport)
                    .setBadgeNumber(item.getFUnReadCount())
                    .setBadgeGravity(Gravity.BOTTOM | Gravity.END)
                    .setGravityOffset(0, 0, true);
        }
    }
}
