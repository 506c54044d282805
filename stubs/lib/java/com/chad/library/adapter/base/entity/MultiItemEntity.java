/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity, which no registry serves.
 * Only the member the app calls.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /**
     * Columns the item takes in a grid.
     */
    int getSpanSize();
}
