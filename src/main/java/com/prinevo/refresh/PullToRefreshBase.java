package com.prinevo.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrono.android.R;

/**
 * A vertical layout: a header, the refreshable view (inside a FrameLayout) and a footer. Dragging
 * the view down from its top opens the header; let go past the header's height, it refreshes
 * (onPullDownToRefresh). Reaching the end of the view while more data is on loads more into the
 * footer (onPullUpToRefresh). onRefreshComplete ends both.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Receives the refresh (pull down) and the load-more (pull up) of a PullToRefreshBase.
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private float mDownY;

    protected PullToRefreshBase(Context context, T refreshableView) {
        super(context);
        setOrientation(VERTICAL);
        mRefreshableView = refreshableView;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        mHeader = newLoadingLayout(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeader.setText(R.string.pelrono_pull_refresh);
        addView(mHeader, LayoutParams.MATCH_PARENT, 0);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = newLoadingLayout(context, Gravity.CENTER);
        mFooter.setMinHeight(mHeaderHeight);
        updateFooter();
    }

    private static TextView newLoadingLayout(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(gravity);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * Turns load-more on or off; the footer shows while it is on.
     */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        if (mFooter.getParent() != null) {
            ((ViewGroup) mFooter.getParent()).removeView(mFooter);
        }
        if (enabled) {
            addFooterLoadingLayout(mFooter);
        }
    }

    /**
     * Places the footer; here at the bottom of this layout.
     */
    protected void addFooterLoadingLayout(View footer) {
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public View getFooterLoadingLayout() {
        return mFooter;
    }

    /**
     * Whether there is more to load; without it the footer says so and nothing loads.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * Shows the refreshing header and calls onPullDownToRefresh after delayMillis.
     */
    public void doPullRefreshing(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    /**
     * Ends the refresh and the load-more.
     */
    public void onRefreshComplete() {
        mPullRefreshing = false;
        mPullLoading = false;
        setHeaderHeight(0);
        mHeader.setText(R.string.pelrono_pull_refresh);
        updateFooter();
    }

    private void startRefreshing() {
        mPullRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeader.setText(R.string.pelrono_refreshing);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Loads more when it is on, there is more and nothing is loading or refreshing.
     */
    protected void startLoading() {
        if (mScrollLoadEnabled && mHasMoreData && !mPullLoading && !mPullRefreshing && mListener != null) {
            mPullLoading = true;
            updateFooter();
            mListener.onPullUpToRefresh(this);
        }
    }

    private void updateFooter() {
        mFooter.setText(mPullLoading ? R.string.pelrono_loading
                : mHasMoreData ? R.string.pelrono_load_more : R.string.pelrono_no_more);
    }

    private boolean isReadyForPullDown() {
        return mPullRefreshEnabled && !mPullRefreshing && !mRefreshableView.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    // 头部随手指下拉一半的距离展开
    private void onPull(float y) {
        int height = (int) Math.max(0, (y - mDownY) / 2);
        setHeaderHeight(height);
        mHeader.setText(height >= mHeaderHeight ? R.string.pelrono_release_refresh : R.string.pelrono_pull_refresh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && isReadyForPullDown()) {
                onPull(ev.getY());
                return true;
            }
            if (dy < -mTouchSlop && !mRefreshableView.canScrollVertically(1)) {
                startLoading();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullDown()) {
                    onPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullRefreshing) {
                    return true;
                }
                if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                    startRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return false;
    }
}
