/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (2.x API), which no registry
 * serves. The app only tests for it and uses what it inherits.
 */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
