/*
 * Adds scroll-to-end loading and an empty view to the pull-to-refresh base, around a list that
 * supports both. A downward scroll that reaches the bottom calls startLoading. The footer is
 * placed either by the base class or inside a BaseQuickAdapter, chosen by a flag that is read when
 * the footer is added. The empty layout is inflated beside the list in the list's parent.
 */
package com.prinevo.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinevo.refresh.view.RecyclerViewWithEmptyAndLoadMore;

/**
 * Pull-to-refresh around a RecyclerViewWithEmptyAndLoadMore. Scrolling to the end of the list
 * loads more.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerViewWithEmptyAndLoadMore> {
    /**
     * This flag is read only when the footer is added, so changing it later does not move a footer
     * that is already placed.
     */
    private boolean mAddLoadMore = true;
    private int mEmptyLayout;
    private View mEmptyView;

    public PullToRefreshRecyclerView(Context context) {
        super(context, new RecyclerViewWithEmptyAndLoadMore(context));
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A load starts only while scrolling toward the end and only once nothing is left
                // below, so upward scrolls (dy < 0) never trigger it.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoading();
                }
            }
        });
    }

    /**
     * With false the footer goes into the list, as the list's BaseQuickAdapter footer row.
     */
    public void setAddLoadMore(boolean addLoadMore) {
        mAddLoadMore = addLoadMore;
    }

    @Override
    protected void addFooterLoadingLayout(View footer) {
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        // If the flag is false and the adapter is not a BaseQuickAdapter, or no adapter is set
        // yet, the footer is not added anywhere.
        if (mAddLoadMore) {
            super.addFooterLoadingLayout(footer);
        } else if (adapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) adapter).addFooterView(footer);
        }
    }

    /**
     * Shows the layout over the list while the list is empty.
     */
    public void setEmptyView(int layoutRes) {
        // mEmptyLayout starts at 0, so passing 0 before any layout has been set returns without
        // inflating anything.
        if (layoutRes == mEmptyLayout) {
            return;
        }
        ViewGroup wrapper = (ViewGroup) getRefreshableView().getParent();
        if (mEmptyView != null) {
            // The previous empty view is removed first, so the parent holds at most one empty view
            // at a time.
            wrapper.removeView(mEmptyView);
        }
        mEmptyLayout = layoutRes;
        mEmptyView = LayoutInflater.from(getContext()).inflate(layoutRes, wrapper, false);
        wrapper.addView(mEmptyView);
        getRefreshableView().setEmptyView(mEmptyView);
    }
}
