/*
 * Binds message entries to timeline rows that show a time and the message text. The message type
 * decides whether a check link and a divider line appear and how much space is left under the
 * text.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.MessageListBean;

import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

public class MessageAdapter extends BaseQuickAdapter<MessageListBean.DataBean.TableBean, BaseViewHolder> {

    private Context context;

    public MessageAdapter(Context context, @Nullable List<MessageListBean.DataBean.TableBean> data) {
        super(R.layout.item_project_progress, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageListBean.DataBean.TableBean item) {

        helper.setText(R.id.tv_itemProjectProgress_time, item.getFAddDateStr());
        helper.setText(R.id.tv_itemProjectProgress_content, item.getFMsgInfo());

        View view = helper.getView(R.id.tv_itemProjectProgress_content);
        // The content view's params are changed in place and applied again after the switch; the
        // cast requires a LinearLayout parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        // Type 1 shows the check link and line with a 6 dp bottom margin; type 0 and any other
        // value hide both and use 14 dp. Each dp amount goes through DisplayUtil.dp2px with the
        // adapter's context.
        switch (item.getFMsgType()) {
            case 0:
                helper.setGone(R.id.tv_itemProjectProgress_check, false);
                helper.setGone(R.id.v_itemProjectProgress_line, false);
                params.bottomMargin = DisplayUtil.dp2px(context, 14);
                break;
            case 1:
                helper.setGone(R.id.tv_itemProjectProgress_check, true);
                helper.setGone(R.id.v_itemProjectProgress_line, true);
                params.bottomMargin = DisplayUtil.dp2px(context, 6);
                view.setLayoutParams(params);
                break;
            default:
                helper.setGone(R.id.tv_itemProjectProgress_check, false);
                helper.setGone(R.id.v_itemProjectProgress_line, false);
                params.bottomMargin = DisplayUtil.dp2px(context, 14);

                break;
        }
        view.setLayoutParams(params);
        // Registered on every bind; clicks on the check link reach the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.tv_itemProjectProgress_check);
    }
}
