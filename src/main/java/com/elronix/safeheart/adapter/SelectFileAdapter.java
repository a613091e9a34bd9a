/*
 * Lists local files with a select button, tracking the selection as a set of adapter positions.
 * addSelectPos toggles a position, reports the selection's total byte size and count to the
 * optional listener, then redraws all rows. convert reads the set to tick each button.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SelectFileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * Holds positions, not files, so after the data list changes these point at whatever now sits
     * at each index.
     */
    public HashSet<Integer> selectPos = new HashSet<>();
    private StatisticsFileSizeListener listener;

    public SelectFileAdapter(@Nullable List<File> data) {
        super(R.layout.item_select_file, data);
    }

    public interface StatisticsFileSizeListener {
        void selectSizeChange(long size, int nums);
    }

    public void setListener(StatisticsFileSizeListener listener) {
        this.listener = listener;
    }

    /**
     * When isLimit is true a new position is not added, but an already selected position is still
     * removed. Sizes come from File.length(), which is 0 for a missing file. Selected files of 100
     * and 250 bytes give selectSizeChange(350, 2).
     */
    public void addSelectPos(int pos, boolean isLimit) {
        if (!selectPos.contains(pos)) {
            if (!isLimit)
                selectPos.add(pos);
        } else {
            selectPos.remove(pos);
        }
        long totalSize = 0;
        if (listener != null) {
            Iterator<Integer> it = selectPos.iterator();
            while (it.hasNext()) {
                File item = getItem(it.next());
                totalSize += item.length();
            }
            listener.selectSizeChange(totalSize, selectPos.size());
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_itemSelectFile_name, item.getName());
        helper.setChecked(R.id.rb_itemSelectFile_select, selectPos.contains(helper.getAdapterPosition()));
    }
}
