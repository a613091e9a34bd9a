/*
 * Stand-in for widget.StickyHeaderLayout of donkingliang's GroupedRecyclerViewAdapter, which no
 * registry serves: a FrameLayout around a RecyclerView that, while sticky, keeps a copy of the header
 * of the group at the top of the list pinned over it.
 */
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * When the next group's header reaches the top, the pinned copy stays in place and is drawn over
 * it; the library's layout instead moves the pinned header up with it, so the next header appears
 * to push it out.
 */
public class StickyHeaderLayout extends FrameLayout {
    private boolean sticky = true;
    private RecyclerView recyclerView;
    private FrameLayout headerBox;
    private BaseViewHolder headerHolder;
    private GroupedRecyclerViewAdapter headerAdapter;

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0 || !(getChildAt(0) instanceof RecyclerView)) {
            return;
        }
        recyclerView = (RecyclerView) getChildAt(0);
        headerBox = new FrameLayout(getContext());
        addView(headerBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateStickyHeader();
            }
        });
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        updateStickyHeader();
    }

    /** Shows the header of the group whose row is first on screen, or nothing. */
    private void updateStickyHeader() {
        if (headerBox == null) {
            return;
        }
        int group = -1;
        int headerPosition = -1;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        View first = recyclerView.getChildAt(0);
        if (sticky && adapter instanceof GroupedRecyclerViewAdapter && first != null) {
            GroupedRecyclerViewAdapter grouped = (GroupedRecyclerViewAdapter) adapter;
            int position = recyclerView.getChildAdapterPosition(first);
            group = position == RecyclerView.NO_POSITION ? -1 : grouped.getGroupPositionForPosition(position);
            headerPosition = group < 0 ? -1 : grouped.getPositionForGroupHeader(group);
            // the header is in its place at the very top: nothing to pin
            if (position == headerPosition && first.getTop() >= 0) {
                headerPosition = -1;
            }
        }
        if (headerPosition < 0) {
            headerBox.setVisibility(View.GONE);
            return;
        }
        GroupedRecyclerViewAdapter grouped = (GroupedRecyclerViewAdapter) adapter;
        if (headerHolder == null || headerAdapter != grouped) {
            headerAdapter = grouped;
            headerHolder = grouped.onCreateViewHolder(headerBox, grouped.getItemViewType(headerPosition));
            headerBox.removeAllViews();
            headerBox.addView(headerHolder.itemView);
        }
        grouped.onBindViewHolder(headerHolder, headerPosition);
        headerBox.setVisibility(View.VISIBLE);
    }
}
