/*
 * Stand-in for BaseMultiItemQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (com.chad.library),
 * which no registry serves in that version: a BaseQuickAdapter whose rows take the layout registered
 * for their MultiItemEntity.getItemType().
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows whose getItemType() is type are inflated from layoutResId. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int dataPosition) {
        return getItem(dataPosition).getItemType();
    }

    @Override
    View getItemView(int viewType, ViewGroup parent) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
