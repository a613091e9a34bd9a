/*
 * Shows a notice's recipients, one item_notice_receive row per Table3Bean, with a round avatar and
 * the user name.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetNewsDetailBean;
import com.elronix.safeheart.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NoticeReceiverPeopleAdapter extends BaseQuickAdapter<GetNewsDetailBean.DataBean.Table3Bean, BaseViewHolder> {

    private Context context;

    public NoticeReceiverPeopleAdapter(Context context, @Nullable List<GetNewsDetailBean.DataBean.Table3Bean> data) {
        super(R.layout.item_notice_receive, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetNewsDetailBean.DataBean.Table3Bean item) {
        CircleImageView iv = helper.getView(R.id.civ_itemReceive_icon);
        // The avatar address from getfImg1 and the R.mipmap.man drawable go to GlideUtils together
        // with the Context kept by the constructor, and the image loading happens there.
        GlideUtils.loadImage(context, item.getfImg1(), iv, R.mipmap.man);

        helper.setText(R.id.tv_itemReceive_name, item.getFUserName());
    }
}
