/*
 * Shows picked photo paths as thumbnails with a trailing add cell and passes taps to three
 * optional listeners. getItemCount and getItemViewType work out, from the list size and selectMax,
 * whether one extra position exists and whether a position is that add cell. onBindViewHolder then
 * switches one shared layout between the add look and the photo look. A delete edits the list,
 * redraws every cell and only then calls the data listener.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elronix.safeheart.R;
import com.elronix.safeheart.util.GlideUtils;

import java.util.List;

/**
 * Grid of the picked photos followed by an "add" cell while fewer than selectMax are picked. The
 * path list is the caller's own list, kept by reference: the caller fills it and calls
 * notifyDataSetChanged, and a delete here removes the path from it before onDataChanged is told.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * TYPE_CAMERA is the add cell at position list.size(), and TYPE_PICTURE is every photo. Both
     * inflate the same layout; the type only decides which views are shown at bind time.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private List<String> list;
    /**
     * Default cap of 8: with 3 paths the grid has 4 cells, and with 8 paths it has 8 cells and no
     * add cell.
     */
    private int selectMax = 8;

    private OnAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private OnDataChangedListener mOnDataChangedListener;

    /**
     * 点击添加图片
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * 点击图片, position is the photo's index in the path list
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * 删除图片后, datas already lacks the photo that was at position
     */
    public interface OnDataChangedListener {
        void onDataChanged(List<String> datas, int position);
    }

    public GridImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnAddPicClickListener(OnAddPicClickListener listener) {
        this.mOnAddPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.mOnDataChangedListener = listener;
    }

    @Override
    public int getItemCount() {
        // the add cell comes after the photos until the maximum is reached
        if (list.size() < selectMax) {
            return list.size() + 1;
        }
        // At or above the cap no extra cell exists, so no position equals list.size() and every
        // cell is a photo.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled between the add cell and photo cells, so every branch sets all
        // three visibilities and replaces the click listener.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at tap time, so one set after binding still
                    // receives taps.
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.tvAdd.setVisibility(View.GONE);
        holder.ivPhoto.setVisibility(View.VISIBLE);
        holder.tvDelete.setVisibility(View.VISIBLE);
        GlideUtils.loadImage(context, list.get(position), holder.ivPhoto);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time, not the bound one.
                // NO_POSITION, seen while a redraw is pending, drops the tap.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && mItemClickListener != null) {
                    mItemClickListener.onItemClick(index, v);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removes by int index: deleting index 1 from [a, b, c] leaves [a, c], and the
                // listener is then given 1.
                list.remove(index);
                // A full redraw, since the add cell may reappear. With selectMax 8, going from 8
                // paths to 7 keeps the count at 8 but turns the last cell into the add cell.
                notifyDataSetChanged();
                if (mOnDataChangedListener != null) {
                    mOnDataChangedListener.onDataChanged(list, index);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvAdd;
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_itemGridImage_photo);
            tvAdd = view.findViewById(R.id.tv_itemGridImage_add);
            tvDelete = view.findViewById(R.id.tv_itemGridImage_delete);
        }
    }
}
