/*
 * Shows task attachment entries as item_enclosure rows with a file name, an icon chosen by file
 * type, and an optional delete button. Image types load a thumbnail from the entry's URL, and
 * other listed types use a fixed mipmap icon. Two helpers split the current data by its upload
 * flag: one joins the URLs of unflagged entries into a single string, and the other collects the
 * URLs of flagged entries into a list.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 附件浏览 Adapter
 */
public class EnclosureBrowseAdapter extends BaseQuickAdapter<GetTaskDetBean.DataBean.Table2Bean, BaseViewHolder> {

    private Context context;
    /**
     * Set once at construction and applied to every row. When it is false the delete button is
     * gone, though its click id is still registered.
     */
    private boolean deleteable;

    public EnclosureBrowseAdapter(Context context, @Nullable List<GetTaskDetBean.DataBean.Table2Bean> data, boolean deleteable) {
        super(R.layout.item_enclosure, data);
        this.context = context;
        this.deleteable = deleteable;
    }

    public String getUnUploadFilePath() {
        List<GetTaskDetBean.DataBean.Table2Bean> data = getData();
        StringBuffer sb = new StringBuffer();
        for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
            if (!table2Bean.isUploadFile()) {
                sb.append(table2Bean.getFurl()).append("\u03a8");
            }
        }
        return sb.toString();
    }

    /**
     * Returns a new list, in data order, of the URLs of entries whose isUploadFile() is true. The
     * list is empty when no entry is flagged.
     */
    public List<String> getUploadFilePath() {
        List<GetTaskDetBean.DataBean.Table2Bean> data = getData();
        List<String> path = new ArrayList<>();
        for (GetTaskDetBean.DataBean.Table2Bean table2Bean : data) {
            if (table2Bean.isUploadFile()) {
                path.add(table2Bean.getFurl());
            }
        }
        return path;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskDetBean.DataBean.Table2Bean item) {

        helper.setText(R.id.iv_itemEnclosure_name, item.getFfilename());
        helper.setGone(R.id.iv_itemEnclosure_delete, deleteable);
        ImageView ivIcon = helper.getView(R.id.iv_itemEnclosure_icon);
        // Matching on getFtype() is exact and case-sensitive, so an upper-case JPG or PDF falls to
        // the default icon.
        switch (item.getFtype()) {
            // Only jpg, jpeg and png load the URL itself as an image. Every other type gets a
            // fixed icon resource.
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
            case "zip":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.compress_file);
                break;
            case "rar":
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
            case "txt":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.txt_file);
                break;
            // Any type without a case of its own shows the generic other_file icon.
            default:
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.other_file);
                break;
        }


        // Taps on the delete button reach the adapter's child-click listener together with the row
        // position.
        helper.addOnClickListener(R.id.iv_itemEnclosure_delete);

    }
}
