/*
 * Binds task rows whose layout depends on the logged-in user's role type. Role 1 uses the school
 * layout and every other role uses the expert layout. Only for role 1 does convert fill in the
 * date, title, sender and the pair of stick and urgency tags. Rows for other roles stay as
 * inflated. setCornersCircle shapes the tags so that two visible tags form one joined pill and a
 * single tag is rounded on every corner.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.bean.NewsDataBean;

import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

public class TaskListAdapter extends BaseQuickAdapter<NewsDataBean.TableBean, BaseViewHolder> {

    /**
     * Role type is read once at construction; convert branches on it, and it matches the layout
     * the constructor chose from the same user info.
     */
    private int fRoleType = MyApplication.getMyApplication().getUserInfo().getFRoleType();
    private Context context;
    public TaskListAdapter(Context context, @Nullable List<NewsDataBean.TableBean> data) {
        super((MyApplication.getMyApplication().getUserInfo().getFRoleType()==1) ?
                R.layout.school_tasks_item_view : R.layout.expert_tasks_item_view, data);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, NewsDataBean.TableBean item) {
        if(fRoleType == 1) {
            SuperButton sbStick = helper.getView(R.id.sb_itemSchoolTasks_stick);
            SuperButton sbUngency = helper.getView(R.id.sb_itemSchoolTasks_urgency);
            helper.setText(R.id.tv_date, item.getFNewsDate());
            helper.setText(R.id.tv_content, item.getFTitle());
            helper.setText(R.id.tv_publish_person, "发布者：" + item.getFSendName());
            // The tag row is made visible first because a recycled holder may still have it hidden
            // from an earlier item that had no flags.
            helper.setVisible(R.id.ll_itemSchoolTasks_tab, true);

            // The flags are strings compared to "true". Both set picks type 1, only top picks type
            // 2 and only urgent picks type 3. When neither is set, the whole tag row is hidden and
            // the buttons are left alone.
            if (item.getFIsUrgent().equals("true") && item.getfIsTop().equals("true")) {
                setCornersCircle(1, sbStick, sbUngency);
            } else if (item.getfIsTop().equals("true")) {
                setCornersCircle(2, sbStick, sbUngency);
            } else if (item.getFIsUrgent().equals("true")) {
                setCornersCircle(3, sbStick, sbUngency);
            } else {
                helper.setVisible(R.id.ll_itemSchoolTasks_tab, false);
            }
        }
    }
    /**
     * Type 1 shows both tags, with the stick tag rounded 2dp on its left and the urgency tag
     * rounded 2dp on its right, so the square inner corners meet. Type 2 shows only the stick tag
     * and type 3 only the urgency tag, each rounded 2dp on all four corners. Any other type
     * changes nothing. setUseShape runs after the radii so that they are applied.
     */
    private void setCornersCircle(int type, SuperButton sbStick, SuperButton sbUngency){
        switch (type){
            case 1:
                sbStick.setVisibility(View.VISIBLE);
                sbUngency.setVisibility(View.VISIBLE);

                sbStick.setShapeCornersTopLeftRadius(DisplayUtil.dp2px(context, 2));
                sbStick.setShapeCornersBottomLeftRadius(DisplayUtil.dp2px(context,2));
                sbStick.setShapeCornersTopRightRadius(DisplayUtil.dp2px(context,0));
                sbStick.setShapeCornersBottomRightRadius(DisplayUtil.dp2px(context,0));

                sbUngency.setShapeCornersTopLeftRadius(DisplayUtil.dp2px(context, 0));
                sbUngency.setShapeCornersBottomLeftRadius(DisplayUtil.dp2px(context,0));
                sbUngency.setShapeCornersTopRightRadius(DisplayUtil.dp2px(context,2));
                sbUngency.setShapeCornersBottomRightRadius(DisplayUtil.dp2px(context,2));
                sbStick.setUseShape();
                sbUngency.setUseShape();
                break;
            case 2:
                sbStick.setVisibility(View.VISIBLE);
                sbUngency.setVisibility(View.GONE);

                sbStick.setShapeCornersTopLeftRadius(DisplayUtil.dp2px(context, 2));
                sbStick.setShapeCornersBottomLeftRadius(DisplayUtil.dp2px(context,2));
                sbStick.setShapeCornersTopRightRadius(DisplayUtil.dp2px(context,2));
                sbStick.setShapeCornersBottomRightRadius(DisplayUtil.dp2px(context,2));
                sbStick.setUseShape();
                break;
            case 3:
                sbStick.setVisibility(View.GONE);
                sbUngency.setVisibility(View.VISIBLE);

                sbUngency.setShapeCornersTopLeftRadius(DisplayUtil.dp2px(context, 2));
                sbUngency.setShapeCornersBottomLeftRadius(DisplayUtil.dp2px(context,2));
                sbUngency.setShapeCornersTopRightRadius(DisplayUtil.dp2px(context,2));
                sbUngency.setShapeCornersBottomRightRadius(DisplayUtil.dp2px(context,2));
                sbUngency.setUseShape();
                break;
        }

    }

}
