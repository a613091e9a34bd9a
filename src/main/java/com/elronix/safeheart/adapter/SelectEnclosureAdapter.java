/*
 * Binds task attachment rows that show the file name, a checkbox and an icon chosen from the file
 * type. The checked state lives on each bean's isCheck flag, so the checkbox and the counting
 * helpers read the same flag. A change to a bean's flag shows once its row is rebound. Image types
 * load a preview from the file URL, and other types get a fixed icon.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectEnclosureAdapter extends BaseQuickAdapter<GetTaskFilesBean.DataBean.TableBean, BaseViewHolder> {

    /**
     * Used only to load image previews through GlideUtils.
     */
    private Context context;

    public SelectEnclosureAdapter(Context context, @Nullable List<GetTaskFilesBean.DataBean.TableBean> data) {
        super(R.layout.item_select_enclosure, data);
        this.context=context;
    }

    /**
     * Counts beans with isCheck set across the whole data list, on screen or not; 0 for an empty
     * list.
     */
    public int getCheckedCount() {
        List<GetTaskFilesBean.DataBean.TableBean> data = getData();
        int count = 0;
        for (GetTaskFilesBean.DataBean.TableBean tableBean : data) {
            if (tableBean.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the checked beans in list order.
     */
    private List<GetTaskFilesBean.DataBean.TableBean> getCheckedBeanList() {
        List<GetTaskFilesBean.DataBean.TableBean> data = getData();
        List<GetTaskFilesBean.DataBean.TableBean> checkedDdate = new ArrayList<>();
        for (GetTaskFilesBean.DataBean.TableBean tableBean : data) {
            if (tableBean.isCheck()) {
                checkedDdate.add(tableBean);
            }
        }
        return checkedDdate;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskFilesBean.DataBean.TableBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_itemSelectEnclosure_icon);
        helper.setText(R.id.iv_itemSelectEnclosure_name, item.getFFileName());
        // Set on every bind so a recycled row does not keep an earlier row's state.
        helper.setChecked(R.id.cb_itemSelectEnclosure_check, item.isCheck());
        // The match is exact and case-sensitive: "jpg" gets a preview, while "JPG" falls through
        // to the default icon.
        switch (item.getFType()) {
            // For jpg, jpeg and png the file URL itself is loaded into the icon view.
            case "jpg":
                GlideUtils.loadImage(context,item.getFUrl(),ivIcon);
                break;
            case "jpeg":
                GlideUtils.loadImage(context,item.getFUrl(),ivIcon);
                break;
            case "png":
                GlideUtils.loadImage(context,item.getFUrl(),ivIcon);
                break;
            // Audio, video, archive and office types map to fixed drawables. The pairs ppt/pptx,
            // doc/docx and xls/xlsx each share one icon.
            case "mp3":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.mp3_file);
                break;
            case "mp4":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.mp4_file);
                break;
            case "zip":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.compress_file);
                break;
            case "pdf":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.pdf_file);
                break;
            case "ppt":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.ppt_file);
                break;
            case "pptx":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.ppt_file);
                break;
            case "doc":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.word_file);
                break;
            case "docx":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.word_file);
                break;
            case "xlsx":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.xslx_file);
                break;
            case "xls":
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.xslx_file);
                break;
            // Any other type shows the generic file icon.
            default:
                helper.setImageResource(R.id.iv_itemSelectEnclosure_icon, R.mipmap.other_file);
                break;
        }
    }
}
