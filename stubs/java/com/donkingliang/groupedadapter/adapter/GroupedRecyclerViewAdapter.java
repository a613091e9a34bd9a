/*
 * Stand-in for GroupedRecyclerViewAdapter of donkingliang's GroupedRecyclerViewAdapter library, which
 * no registry serves. A working RecyclerView.Adapter over groups: each group lays out as an optional
 * header row, its child rows and an optional footer row, in that order; the flat positions and the
 * group/child positions convert both ways, and child clicks are reported with their group and child.
 */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000222;
    private static final int TYPE_CHILD = 0x10000333;

    private final Context context;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        this(context, false);
    }

    /** The flag asks for data-binding layouts; this app's layouts are plain, so both build the same. */
    public GroupedRecyclerViewAdapter(Context context, boolean useBinding) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    // ---- positions ----

    /** Rows of one group: header, children, footer. */
    private int countGroupItems(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** Flat position of the first row of a group. */
    private int getGroupStart(int groupPosition) {
        int start = 0;
        for (int g = 0; g < groupPosition; g++) {
            start += countGroupItems(g);
        }
        return start;
    }

    /** The group the row at this flat position belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        int groupCount = getGroupCount();
        for (int g = 0; g < groupCount; g++) {
            start += countGroupItems(g);
            if (position < start) {
                return g;
            }
        }
        return -1;
    }

    /** The child index of the row at this flat position, or -1 when it is a header or footer. */
    private int getChildPositionForPosition(int groupPosition, int position) {
        int child = position - getGroupStart(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
        return child >= 0 && child < getChildrenCount(groupPosition) ? child : -1;
    }

    /** Flat position of a group's header, or -1 when it has none. */
    public int getPositionForGroupHeader(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasHeader(groupPosition)) {
            return -1;
        }
        return getGroupStart(groupPosition);
    }

    /** Flat position of a child row, or -1 when there is no such child. */
    public int getPositionForChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()
                || childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return getGroupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        int position = getPositionForChild(groupPosition, childPosition);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getGroupStart(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        int offset = position - getGroupStart(group);
        if (hasHeader(group) && offset == 0) {
            return TYPE_HEADER;
        }
        return getChildPositionForPosition(group, position) >= 0 ? TYPE_CHILD : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // Only child rows get a click listener; the library also reports header and footer clicks
        // through their own listeners, which have no counterpart here.
        if (viewType == TYPE_CHILD) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    int group = getGroupPositionForPosition(position);
                    if (onChildClickListener != null && group >= 0) {
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder,
                                group, getChildPositionForPosition(group, position));
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
        }
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
