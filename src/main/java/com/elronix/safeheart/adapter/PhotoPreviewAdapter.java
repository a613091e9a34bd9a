/*
 * Shows a list of images, one item_photo row per String, passing each string as the image source
 * to GlideUtils.loadImage with the Context given at construction.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

public class PhotoPreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public PhotoPreviewAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_photo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView ivPhoto = helper.getView(R.id.iv_itemPhoto_photo);
        GlideUtils.loadImage(context, item, ivPhoto);
    }
}
