/*
 * Lists the home modules as icon-and-name cells, with the modules the user pinned moved to the
 * front. The constructor copies the modules into serverList, then updateData rebuilds the
 * adapter's own list from that copy and the stored pin order. Because every call starts again from
 * serverList, calling updateData again after the stored pins change gives a fresh order rather
 * than one built on the last.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetHomeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块 Adapter（可置顶）
 */
public class HomeTaskAdapter extends BaseQuickAdapter<GetHomeDataBean.DataBean, BaseViewHolder> {

    // The modules in the order the server sent them; unpinned modules keep this order.
    private List<GetHomeDataBean.DataBean> serverList = new ArrayList<>();

    /**
     * The list is reordered in place, so a caller holding the same list reads the same row at a
     * clicked position.
     */
    public HomeTaskAdapter(Context context, @Nullable List<GetHomeDataBean.DataBean> data) {
        super(R.layout.item_home_task, data);
        // The copy must be taken before updateData, which clears getData(), the very list being
        // reordered; without it the modules would be lost.
        serverList.addAll(getData());
        // No redraw is asked for here, because the list is arranged before any cell has been
        // bound.
        updateData(false);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHomeDataBean.DataBean item) {
        helper.setImageResource(R.id.iv_itemHomeTask_icon, getIconRes(item.getFFunType()));
        helper.setText(R.id.tv_itemHomeTask_name, item.getFMsg());
    }

    /**
     * Puts the pinned modules first, in the order stored under "home_stick" (comma-separated
     * fFunType values, latest pin first), followed by the others in server order. For example,
     * stored "Study,News" turns [News, MyTask, Study] into [Study, News, MyTask].
     *
     * @param isRefresh true redraws the list
     */
    public void updateData(boolean isRefresh) {
        List<GetHomeDataBean.DataBean> sorted = new ArrayList<>();
        String homeStick = SPUtils.getInstance().getString("home_stick");
        if (homeStick != null) {
            for (String type : homeStick.split(",")) {
                for (GetHomeDataBean.DataBean bean : serverList) {
                    // Pinned types go in their stored order. Two modules with the same fFunType
                    // are both pinned, and contains keeps a type listed twice from adding a module
                    // twice.
                    if (type.equals(bean.getFFunType()) && !sorted.contains(bean)) {
                        sorted.add(bean);
                    }
                }
            }
        }
        // Every module not pinned follows in server order, so each module of serverList appears in
        // the result.
        for (GetHomeDataBean.DataBean bean : serverList) {
            if (!sorted.contains(bean)) {
                sorted.add(bean);
            }
        }
        // Cells already drawn keep their old content until notifyDataSetChanged runs; with
        // isRefresh false the redraw is left to the caller.
        List<GetHomeDataBean.DataBean> data = getData();
        data.clear();
        data.addAll(sorted);
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * The icon of a home module by its fFunType; an unknown type gets the school icon.
     */
    static int getIconRes(String fFunType) {
        // A switch on a null String would throw NullPointerException, so a module without a type
        // gets the default icon first.
        if (fFunType == null) {
            return R.mipmap.hp_school_profile_icon;
        }
        switch (fFunType) {
            case "UrgentDrill":
                return R.mipmap.hp_emergent_broadcast_icon;
            case "MyTask":
                return R.mipmap.sub_work;
            case "Statistics":
                return R.mipmap.hp_statistic_analysis_icon;
            case "Special":
                return R.mipmap.patrol_hollow;
            case "News":
                return R.mipmap.inform;
            case "RiskSources":
                return R.mipmap.risk_manager;
            case "HidSearch":
                return R.mipmap.hp_cheak_danger_icon;
            case "Notice":
                return R.mipmap.hp_note_icon;
            case "TodayWork":
                return R.mipmap.hp_alert_icon;
            case "ExceedWork":
                return R.mipmap.delay_sub_work;
            case "FixSearch":
                return R.mipmap.hp_periodically_icon;
            case "Study":
                return R.mipmap.hp_study_oline_icon;
            default:
                return R.mipmap.hp_school_profile_icon;
        }
    }
}
