/*
 * Shows each image URL in its own cell, loading it through GlideUtils with the activity given at
 * construction, and exposes taps on the image to the owner through the base adapter's item-child
 * click and long-click listeners.
 */
package com.elronix.safeheart.adapter;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class DangerDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private AppCompatActivity mContext;

    public DangerDetailImgAdapter(List<String> data, AppCompatActivity context) {
        super(R.layout.img_view, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.getView(R.id.image_view);
        GlideUtils.loadImage(mContext, item, iv);
        // Registering the image view routes taps to the item-child listeners, where position is
        // the URL's index in the data list.
        helper.addOnClickListener(R.id.image_view);
        helper.addOnLongClickListener(R.id.image_view);
    }
}
