/*
 * Stand-in for MultiItemEntity of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry
 * serves in that version: a list item that names its own view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
