/*
 * Stand-in for AbstractExpandableItem of BaseRecyclerViewAdapterHelper 2.x (com.chad.library),
 * which no registry serves in that version: a list item holding sub items that
 * BaseQuickAdapter.expand()/collapse()/expandAll() show below it or hide.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    /**
     * Starts empty, not null as in the library before addSubItem.
     */
    private final List<T> subItems = new ArrayList<>();

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }
}
