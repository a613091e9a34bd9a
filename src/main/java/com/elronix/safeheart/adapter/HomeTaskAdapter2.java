/*
 * Lists the home modules as icon-and-name cells, in the order of the list it is given, using the
 * item_home_task_2 layout.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetHomeDataBean;

import java.util.List;

/**
 * 首页模块 Adapter：每个模块显示图标和名称，按服务器返回的顺序排列
 */
public class HomeTaskAdapter2 extends BaseQuickAdapter<GetHomeDataBean.DataBean, BaseViewHolder> {


    public HomeTaskAdapter2(Context context, @Nullable List<GetHomeDataBean.DataBean> data) {
        // The context is not kept. The library holds the given list, and the icons come from
        // HomeTaskAdapter.getIconRes.
        super(R.layout.item_home_task_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetHomeDataBean.DataBean item) {
        // The icon follows fFunType, the same as on the old home page; fMsg is the module name.
        helper.setImageResource(R.id.iv_itemHomeTask2_icon, HomeTaskAdapter.getIconRes(item.getFFunType()));
        helper.setText(R.id.tv_itemHomeTask2_name, item.getFMsg());
    }
}
