/*
 * Lets fragments share the pull-to-refresh list and progress dialog of the activity version.
 * Progress calls go to the host activity, taken from getActivity while attached and otherwise from
 * the activity passed to setActivity. The list exists only after createRefreshRecyclerView, which
 * the list helpers need first.
 */
package com.pelrono.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.android.BaseCompatActivity;
import com.pelrono.android.FragmentManagerActivity;
import com.prinevo.refresh.PullToRefreshBase;
import com.prinevo.refresh.PullToRefreshRecyclerView;

/**
 * A fragment with an optional pull-to-refresh list (createRefreshRecyclerView) and the host
 * activity's progress dialog. A reply (onResult) closes the progress and ends the refresh.
 */
public abstract class PullToRefreshFragment extends BaseHomeFragment
        implements OnResultDataListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Fallback host for times when getActivity returns null, such as before attach.
     */
    private BaseCompatActivity mHost;
    private PullToRefreshRecyclerView mPullToRefresh;

    /**
     * Hands over the host before the fragment is attached.
     */
    public void setActivity(FragmentManagerActivity activity) {
        mHost = activity;
    }

    private BaseCompatActivity hostActivity() {
        // Casts to BaseCompatActivity, so a host of any other type throws ClassCastException.
        return getActivity() != null ? (BaseCompatActivity) getActivity() : mHost;
    }

    public View createRefreshRecyclerView() {
        mPullToRefresh = new PullToRefreshRecyclerView(requireContext());
        // Load-more is always on; pull-down is left at the widget's default.
        mPullToRefresh.setScrollLoadEnabled(true);
        mPullToRefresh.setOnRefreshListener(this);
        return mPullToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return mPullToRefresh.getRefreshableView();
    }

    /**
     * Whether the list has more to load.
     */
    public void setMore(boolean more) {
        mPullToRefresh.setHasMoreData(more);
    }

    public void doPullRefreshing() {
        doPullRefreshing(0);
    }

    public void doPullRefreshing(int delayMillis) {
        mPullToRefresh.doPullRefreshing(delayMillis);
    }

    public void setEmptyView(int layoutRes) {
        mPullToRefresh.setEmptyView(layoutRes);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    public void showProgressLoading(boolean cancelable, boolean cancelOnTouchOutside) {
        hostActivity().showProgressLoading(cancelable, cancelOnTouchOutside);
    }

    /**
     * The same progress; the message and theme are the activity's own.
     */
    public void showProgressLoading(boolean cancelable, String message, int theme, boolean cancelOnTouchOutside) {
        // Only the two flags are passed on; the message and theme arguments are not used.
        showProgressLoading(cancelable, cancelOnTouchOutside);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        // Without an attached activity or a setActivity call there is no host, and the progress
        // step is skipped.
        if (hostActivity() != null) {
            hostActivity().dismissProgress();
        }
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
    }
}
