/*
 * Immutable row of a label, a value and a layout type, set once through the constructor.
 */
package com.elronix.safeheart.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One "name: value" row of a detail list. The item type picks the row layout in multi-type lists.
 */
public class KeyValueBean implements MultiItemEntity {

    private String key;
    /**
     * For the picture rows, the image addresses joined with commas.
     */
    private String value;
    /**
     * Returned by getItemType. Callers pick the constant, and rows with the same value share a
     * layout.
     */
    private int itemType;

    public KeyValueBean(String key, String value, int itemType) {
        this.key = key;
        this.value = value;
        this.itemType = itemType;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
