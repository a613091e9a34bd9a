/*
 * Renders task attachment entries of a second table in the same item_enclosure row: the file name,
 * a type-dependent image thumbnail or icon, and a delete button shown only when the adapter was
 * built deletable. It offers no helpers for splitting entries by upload state.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

/**
 * 附件浏览 Adapter
 */
public class EnclosureBrowseAdapter2 extends BaseQuickAdapter<GetTaskDetBean.DataBean.Table3Bean, BaseViewHolder> {

    private Context context;
    /**
     * Fixed for the adapter's lifetime. Each bind passes it to setGone, so true shows the delete
     * button on every row and false hides it on every row.
     */
    private boolean deleteable;

    public EnclosureBrowseAdapter2(Context context, @Nullable List<GetTaskDetBean.DataBean.Table3Bean> data, boolean deleteable) {
        super(R.layout.item_enclosure, data);
        this.context = context;
        this.deleteable = deleteable;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskDetBean.DataBean.Table3Bean item) {

        helper.setText(R.id.iv_itemEnclosure_name, item.getFfilename());
        helper.setGone(R.id.iv_itemEnclosure_delete, deleteable);
        ImageView ivIcon = helper.getView(R.id.iv_itemEnclosure_icon);
        // The switch on getFtype() is case-sensitive. jpg, jpeg and png are loaded from getFurl()
        // as images, and the other types map to mipmap icons.
        switch (item.getFtype()) {
            case "jpg":
                GlideUtils.loadImage(context, item.getFurl(), ivIcon);
                break;
            case "jpeg":
                GlideUtils.loadImage(context, item.getFurl(), ivIcon);
                break;
            case "png":
                GlideUtils.loadImage(context, item.getFurl(), ivIcon);
                break;
            case "mp3":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.mp3_file);
                break;
            case "mp4":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.mp4_file);
                break;
            // Only zip maps to the compressed-file icon here.
            case "zip":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.compress_file);
                break;
            case "pdf":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.pdf_file);
                break;
            case "ppt":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.ppt_file);
                break;
            case "pptx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.ppt_file);
                break;
            case "doc":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.word_file);
            case "docx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.word_file);
                break;
            case "xlsx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.xslx_file);
                break;
            case "xls":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.xslx_file);
                break;
            // Types without a case of their own, such as rar or txt, use the generic other_file
            // icon.
            default:
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.other_file);
                break;
        }

        // Taps on the delete button reach the adapter's child-click listener together with the row
        // position.
        helper.addOnClickListener(R.id.iv_itemEnclosure_delete);

    }
}
