/*
 * Binds each address-book entry to a row showing the user's picture, name and mobile number, with
 * the picture loaded through GlideUtils and the stored context.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetAddBookBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class SchoolAddressBookAdapter extends BaseQuickAdapter<GetAddBookBean.DataBean.TableBean, BaseViewHolder> {
    private Context context;
    public SchoolAddressBookAdapter(Context context,@Nullable List<GetAddBookBean.DataBean.TableBean> data) {
        super(R.layout.item_school_address_book, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAddBookBean.DataBean.TableBean item) {
     ImageView ivIcon=helper.getView(R.id.iv_itemScoolAddressBook_icon);
        GlideUtils.loadImage(context,item.getFUserImg(),ivIcon);
        helper.setText(R.id.tv_itemScoolAddressBook_name,item.getFUserName());
        helper.setText(R.id.tv_itemScoolAddressBook_phoneNum,item.getFMobile());
        // Registers the call icon as a child click target, so taps reach the
        // OnItemChildClickListener set on this adapter together with the row position. The adapter
        // itself does not place the call.
        helper.addOnClickListener(R.id.iv_itemScoolAddressBook_call);
    }
}
