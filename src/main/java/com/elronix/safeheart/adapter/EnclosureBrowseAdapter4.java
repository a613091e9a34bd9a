/*
 * Binds attachment entries into item_enclosure rows. Each row shows the file name, a delete button
 * whose visibility follows a flag fixed at construction, and an icon picked from the entry's file
 * type. Image types are loaded from the entry's URL through GlideUtils. Every other type, known or
 * unknown, gets a fixed mipmap icon. Taps on the delete button reach the adapter's item-child
 * click listener.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskTempletSonListBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

import q.rorbin.badgeview.DisplayUtil;

public class EnclosureBrowseAdapter4 extends BaseQuickAdapter<GetTaskTempletSonListBean.DataBean.TaskFileListBean, BaseViewHolder> {
    private Context context;
    /**
     * When true, setGone shows the delete button in every row; when false the button is GONE and
     * takes no space.
     */
    private boolean deleteable;

    public EnclosureBrowseAdapter4(Context context, @Nullable List<GetTaskTempletSonListBean.DataBean.TaskFileListBean> data, boolean deleteable) {
        super(R.layout.item_enclosure, data);
        this.context = context;
        this.deleteable = deleteable;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskTempletSonListBean.DataBean.TaskFileListBean item) {

        helper.setText(R.id.iv_itemEnclosure_name, item.getFFileName());
        helper.setGone(R.id.iv_itemEnclosure_delete, deleteable);

        ImageView ivIcon = helper.getView(R.id.iv_itemEnclosure_icon);
        helper.setVisible(R.id.tv_itemEnclosure_check, true);
        TextView tvName = helper.getView(R.id.iv_itemEnclosure_name);
        TextView tvCheck = helper.getView(R.id.tv_itemEnclosure_check);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        // Reserves room to the right of the name for the check label plus 30dp, so a long name
        // does not run under it; with a measured label width of 120px at density 2 the margin is
        // 120 + 60 = 180px.
        params.rightMargin = tvCheck.getMeasuredWidth() + DisplayUtil.dp2px(context, 30);
        tvName.setLayoutParams(params);

        String extensions = item.getFType();
        // Matching is exact and case-sensitive, so "PNG" or "Jpg" falls to the default icon, and a
        // null type would throw NullPointerException from the String switch.
        switch (extensions) {
            case "png":
            case "jpeg":
            case "jpg":
                GlideUtils.loadImage(context, item.getFUrl(), ivIcon);
                break;
            case "mp4":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.mp4_file);
                break;
            case "mp3":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.mp3_file);
                break;
            case "zip":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.compress_file);
                break;
            case "pdf":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.pdf_file);
                break;
            case "ppt":
            case "pptx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.ppt_file);
                break;
            case "doc":
            case "docx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.word_file);
                break;
            case "xls":
            case "xlsx":
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.xslx_file);
                break;
            default:
                helper.setImageResource(R.id.iv_itemEnclosure_icon, R.mipmap.other_file);
                break;
        }
        helper.addOnClickListener(R.id.iv_itemEnclosure_delete);
    }

    //获取文件名称
    private String getName(String name) {
        // lastIndexOf gives -1 when there is no slash, so substring(0) returns the whole name;
        // "docs/a.pdf" gives "a.pdf".
        int index = name.lastIndexOf("/");
        return name.substring(index + 1);
    }

    //获取文件扩展名
    private String getExtensions(String name) {
        // Only the text after the last dot is kept, so "report.tar.gz" gives "gz", and a name with
        // no dot comes back whole.
        int index = name.lastIndexOf(".");
        return name.substring(index + 1);
    }
}
