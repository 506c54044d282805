/*
 * Keeps an optional empty view, and the footer loading layout of an enclosing
 * PullToRefreshRecyclerView, in step with the adapter's row count. setAdapter detaches the old
 * adapter, finds the PullToRefreshRecyclerView two parents up, registers a data observer and runs
 * onCheckIfEmptyView once. After that the observer reruns the check on each change, insert or
 * removal, and setEmptyView reruns it when the empty view is replaced.
 */
package com.prinevo.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prinevo.refresh.PullToRefreshRecyclerView;

public class RecyclerViewWithEmptyAndLoadMore extends RecyclerView {
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private View mEmptyView;
    /**
     * Pull-up loading flag copied from the parent in setAdapter; when true, the empty test
     * subtracts one row of a BaseQuickAdapter.
     */
    private boolean isPullUpload;

    public RecyclerViewWithEmptyAndLoadMore(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyAndLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyAndLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The old adapter loses the observer, and for BaseQuickAdapter its footers and data, before
     * the new one is attached, so its later changes no longer toggle the empty view.
     */
    @Override
    public void setAdapter(final Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
            if (getAdapter() instanceof BaseQuickAdapter) {
                ((BaseQuickAdapter) getAdapter()).removeAllFooterView();
                ((BaseQuickAdapter) getAdapter()).removeAllFooterView();
                ((BaseQuickAdapter) getAdapter()).clear();
            }
        }

        // In a grid each row's width comes from its MultiItemEntity span size; any other item gets
        // 0.
        if (adapter instanceof BaseMultiItemQuickAdapter) {
            ((BaseMultiItemQuickAdapter) adapter).setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    Object item = ((BaseMultiItemQuickAdapter) adapter).getItem(position);
                    if (item instanceof MultiItemEntity) {
                        return ((MultiItemEntity) item).getSpanSize();
                    } else {
                        return 0;
                    }
                }
            });
        }

        // Precondition: this view sits exactly two levels below a PullToRefreshRecyclerView;
        // otherwise this cast or getParent() fails, even for setAdapter(null).
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) getParent().getParent();
        RecyclerView recyclerView=mPullToRefreshRecyclerView.getRefreshableView();
        // A LinearLayoutManager is supplied only when none is set, so an earlier one is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            // The scroll-load flag is read before setAddLoadMore(false) and written back after it,
            // so the earlier setting is kept.
            isPullUpload=mPullToRefreshRecyclerView.isScrollLoadEnabled();
            mPullToRefreshRecyclerView.setAddLoadMore(false);//设置底部为自己添加
            mPullToRefreshRecyclerView.setScrollLoadEnabled(isPullUpload);
            adapter.registerAdapterDataObserver(observer);
            // Registering the observer reports nothing for rows already present, so the check runs
            // once here.
            onCheckIfEmptyView();
        }
    }

    /**
     * Moves and item-range changes do not rerun the check.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onCheckIfEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onCheckIfEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onCheckIfEmptyView();
        }
    };

    private void onCheckIfEmptyView() {
        // setEmptyView called before setAdapter only stores the view.
        if (getAdapter() == null) {
            return;
        }
        int ret = getAdapter().getItemCount();
        if (mEmptyView != null) {
            boolean isEmpty = ret == 0;
            // With pull-up loading on a BaseQuickAdapter, one row is taken as the load-more row,
            // so a count of 1, or 0 without that row, counts as empty.
            if (getAdapter() instanceof BaseQuickAdapter && isPullUpload) {
                isEmpty = (ret - 1) <= 0;
            }
            mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        // The footer loading layout shows only when rows remain after header and footer layouts
        // are taken out: 5 rows with 1 header and 1 footer leave 3, so it is visible. This runs
        // with or without an empty view.
        if(getAdapter() instanceof BaseQuickAdapter){
            if(ret - ((BaseQuickAdapter) getAdapter()).getHeaderLayoutCount()-((BaseQuickAdapter) getAdapter()).getFooterLayoutCount()==0){
                mPullToRefreshRecyclerView.getFooterLoadingLayout().setVisibility(View.GONE);
            }else {
                mPullToRefreshRecyclerView.getFooterLoadingLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        onCheckIfEmptyView();
    }
}
