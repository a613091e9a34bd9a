/*
 * Binds a list of local file paths to attachment rows, showing each file's name, an icon chosen by
 * its extension and a delete button. Separately, paths can be marked as not-to-upload.
 * getUploadFilePathList returns the shown paths minus the marked ones, and the two
 * getUnUploadFilePath methods join the marked paths with "Ψ". The marked list is kept apart from
 * the shown list, so deleting a row does not unmark its path. A registered listener hears of each
 * deletion after the row is gone.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.util.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddEnclosureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    /**
     * Paths left out of uploading. add does not check for duplicates, and removeUnUploadFilePath
     * drops only the first equal entry.
     */
    private List<String> unUploadFilePath = new ArrayList<>();

    public AddEnclosureAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_enclosure, data);
        this.context = context;
    }

    /**
     * 获取需要被提交的文件路径列表
     */
    public List<String> getUploadFilePathList() {
        // getData() is the adapter's live list, so a copy is filtered here and the shown items
        // stay as they are.
        List<String> uploadingFilePath = new ArrayList<>(getData());
        // List.remove(Object) drops only the first equal path for each marked entry. For example,
        // with shown ["a","a","b"] and marked ["a"], the result is ["a","b"].
        for (String path : unUploadFilePath) {
            uploadingFilePath.remove(path);
        }
        return uploadingFilePath;
    }

    /**
     * 获取未提交的文件路径，以"Ψ"分隔
     */
    public String getUnUploadFilePath() {
        // Every path is followed by the separator, so ["a","b"] gives "aΨbΨ" and an empty list
        // gives "".
        StringBuffer path = new StringBuffer();
        for (String unUploadPath : unUploadFilePath) {
            path.append(unUploadPath).append("Ψ");
        }
        return path.toString();
    }

    public String getUnUploadFilePath2() {
        StringBuffer unUploadPath = new StringBuffer();
        for (String unUpload : unUploadFilePath) {
            // The separator goes only between paths, so ["a","b"] gives "aΨb" and a single path
            // comes back unchanged.
            if (unUploadFilePath.indexOf(unUpload) == unUploadFilePath.size() - 1) {
                unUploadPath.append(unUpload);
            } else {
                unUploadPath.append(unUpload).append("Ψ");
            }
        }
        return unUploadPath.toString();
    }

    public void addUnUploadFilePath(String path) {
        unUploadFilePath.add(path);
    }

    public void removeUnUploadFilePath(String path) {
        unUploadFilePath.remove(path);
    }


    /**
     * onChange receives the item count after the removal, and onRemove receives the position the
     * row held and its path.
     */
    public interface onDataChangeListener {
        void onChange(int position);

        void onRemove(int pos, String path);
    }

    private onDataChangeListener listener;

    public void setOnDataChangeListener(onDataChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivIcon = helper.getView(R.id.iv_itemEnclosure_icon);
        File file = new File(item);
        //文件名
        helper.setText(R.id.iv_itemEnclosure_name, file.getName());
        //加载图片，如果是图片格式文件则加载本身
        setImgForType(FileUtils.getFileExtension(file), item, ivIcon);
        helper.setOnClickListener(R.id.iv_itemEnclosure_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because earlier deletions
                // shift rows after this one was bound.
                int pos = helper.getAdapterPosition();
                String path = item;
                // The row is removed before the listener is called, so getItemCount already
                // reflects the deletion. For example, 3 rows become onChange(2). With no listener
                // set, the row is still removed.
                remove(pos);
                if (listener != null) {
                    listener.onChange(getItemCount());
                    listener.onRemove(pos, path);
                }
            }
        });
    }

    /**
     * Matching is exact and case-sensitive, so "JPG" falls to the default icon. The jpg, jpeg and
     * png cases load the file itself as the thumbnail, and every other case shows a fixed icon.
     */
    private void setImgForType(String ftype, String url, ImageView ivIcon) {
        switch (ftype) {
            case "jpg":
                GlideUtils.loadImage(context, url, ivIcon);
                break;
            case "jpeg":
                GlideUtils.loadImage(context, url, ivIcon);
                break;
            case "png":
                GlideUtils.loadImage(context, url, ivIcon);
                break;
            case "mp3":
                ivIcon.setImageResource(R.mipmap.mp3_file);
                break;
            case "mp4":
                ivIcon.setImageResource(R.mipmap.mp4_file);
                break;
            case "rar":
                ivIcon.setImageResource(R.mipmap.compress_file);
                break;
            case "zip":
                ivIcon.setImageResource(R.mipmap.compress_file);
                break;
            case "pdf":
                ivIcon.setImageResource(R.mipmap.pdf_file);
                break;
            case "ppt":
                ivIcon.setImageResource(R.mipmap.ppt_file);
                break;
            case "pptx":
                ivIcon.setImageResource(R.mipmap.ppt_file);
                break;
            case "doc":
                ivIcon.setImageResource(R.mipmap.word_file);
                break;
            case "docx":
                ivIcon.setImageResource(R.mipmap.word_file);
                break;
            case "xlsx":
                ivIcon.setImageResource(R.mipmap.xslx_file);
                break;
            case "xls":
                ivIcon.setImageResource(R.mipmap.xslx_file);
                break;
            case "txt":
                ivIcon.setImageResource(R.mipmap.txt_file);
                break;
            default:
                ivIcon.setImageResource(R.mipmap.other_file);
                break;
        }
    }
}
