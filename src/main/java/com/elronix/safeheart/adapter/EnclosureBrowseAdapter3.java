/*
 * Shows attachments given only as path or URL strings and derives each row's display name and file
 * type from the string itself. getName takes the text after the last slash, and getExtensions
 * takes the text after the last dot. The extension then picks either an image load of the whole
 * string or a fixed file-type icon.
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

/**
 * 附件浏览 Adapter
 */
public class EnclosureBrowseAdapter3 extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private boolean deleteable;

    public EnclosureBrowseAdapter3(Context context, @Nullable List<String> data, boolean deleteable) {
        super(R.layout.item_enclosure, data);
        this.context = context;
        this.deleteable = deleteable;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.iv_itemEnclosure_name, getName(item));
        helper.setGone(R.id.iv_itemEnclosure_delete, deleteable);
        ImageView ivIcon = helper.getView(R.id.iv_itemEnclosure_icon);
        // The derived extension is matched exactly, so report.PDF yields PDF and falls to the
        // default icon.
        switch (getExtensions(item)) {
            // Glide loads the full item string, not the derived name.
            case "jpg":
                GlideUtils.loadImage(context, item, ivIcon);
                break;
            case "jpeg":
                GlideUtils.loadImage(context, item, ivIcon);
                break;
            case "png":
                GlideUtils.loadImage(context, item, ivIcon);
                break;
            case "mp3":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.mp3_file);
                break;
            case "mp4":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.mp4_file);
                break;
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
                break;
            case "docx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.word_file);
                break;
            case "xlsx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.xslx_file);
                break;
            case "xls":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.xslx_file);
                break;
            // Any extension without a case of its own, including text taken from a string with no
            // dot, shows the generic icon.
            default:
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.other_file);
                break;
        }
        helper.addOnClickListener(R.id.iv_itemEnclosure_delete);


    }

    /**
     * lastIndexOf returns -1 when there is no slash, and substring(0) then returns the whole
     * string, so a bare file name is shown unchanged. A string ending in / gives an empty name.
     */
    private String getName(String name) {
        int i = name.lastIndexOf("/");
        return name.substring(i + 1);
    }

    /**
     * Works like getName but splits on the last dot anywhere in the string. For example,
     * a/b.c/file gives c/file, and a string with no dot is returned whole. Either result reaches
     * the default icon unless it happens to equal a listed case.
     */
    private String getExtensions(String name) {
        int i = name.lastIndexOf(".");
        return name.substring(i + 1);
    }
}
