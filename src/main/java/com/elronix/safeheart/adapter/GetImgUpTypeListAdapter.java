/*
 * Shows each type entry's name as the text of the row's root view, which is cast to SuperButton.
 * The item_hidden_danger_type layout must therefore have a SuperButton as its root, or binding
 * throws ClassCastException.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetImgUpTypeListBean;

import java.util.List;

public class GetImgUpTypeListAdapter extends BaseQuickAdapter<GetImgUpTypeListBean.DataBean.TableBean, BaseViewHolder> {
    public GetImgUpTypeListAdapter(@Nullable List<GetImgUpTypeListBean.DataBean.TableBean> data) {
        super(R.layout.item_hidden_danger_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetImgUpTypeListBean.DataBean.TableBean item) {
        SuperButton sb = (SuperButton) helper.itemView;
        sb.setText(item.getFName());
    }
}
