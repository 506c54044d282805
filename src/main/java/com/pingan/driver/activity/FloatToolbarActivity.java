/*
 * Base screen for paged lists shown under a see-through toolbar and a header that carries a date
 * range. onInitView builds the list, asks the subclass for its adapter and then its header, and
 * fills the header dates with the current month up to today. It also fades the toolbar background
 * in as the list scrolls. Subclasses implement requestData and read getOffset, getLength,
 * getStartDate and getEndDate there. Pull-up paging, a new range from the calendar dialog and a
 * reload result from a child screen all end in requestData, and every fresh load resets the offset
 * to 0.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.pingan.driver.R;
import com.pingan.driver.dialog.CalendarDialog;
import com.pingan.driver.utils.Constants;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.Calendar;

public abstract class FloatToolbarActivity<T extends BaseQuickAdapter> extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private TextView mEndDate, mStartDate;
    private CalendarDialog mCalendar;
    /**
     * Start of the next page. It grows by mLength on each pull-up and returns to 0 for a fresh
     * load.
     */
    private int mOffset = 0;
    /**
     * Page size. With 20, successive pulls request offsets 0, 20, 40 and so on.
     */
    private int mLength = 20;
    private T mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_float_tool_bar;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        FrameLayout container = findViewById(R.id.container);
        View refreshView = createRefreshRecyclerView();
        // Index 0 puts the list beneath the toolbar and any other children already in container.
        container.addView(refreshView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // onAdapter runs before onHeaderView, and the header's date views are wired before the
        // header is added to the adapter.
        mAdapter = onAdapter();
        final View headerView = onHeaderView();
        loadHeaderView(headerView);
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);
        final LinearLayout actionLayout = findViewById(R.id.action_bar_layout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    //第一个可见item的pos
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    View firstVisibleView = layoutManager.findViewByPosition(firstItem);
                    if (firstVisibleView != null) {
                        int itemHeight = firstVisibleView.getHeight();
                        int itemTop = firstVisibleView.getTop();
                        // The alpha is the distance scrolled, estimated as the number of rows
                        // above times the first visible row's height, plus how far that row is
                        // pushed up. With firstItem 0 and top -100 it is 100, and past 255 pixels
                        // the bar stays fully opaque. The estimate assumes rows above share the
                        // first visible row's height.
                        int alpha = -itemTop + firstItem * itemHeight;
                        if (alpha > 255) {
                            alpha = 255;
                        }
                        // mutate keeps the alpha change on this background alone, so other users
                        // of the same drawable state are not changed.
                        actionLayout.getBackground().mutate().setAlpha(alpha);
                    }
                }
            }
        });
        mTitle = findViewById(R.id.title);

        MaterialMenuView back = findViewById(R.id.back);
        back.setState(MaterialMenuDrawable.IconState.ARROW);
        back.setOnClickListener(this);
    }

    protected abstract T onAdapter();

    /**
     * Empty by default. Subclasses send their request here and handle the reply in onResult.
     */
    protected void requestData() {
    }

    protected abstract View onHeaderView();

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        showProgressLoading();
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // For example, offset 0 becomes 20 on the first pull, so the next request asks for rows 20
        // to 39.
        mOffset += mLength;
        requestData();
    }

    private void loadHeaderView(View headerView) {
        mEndDate = headerView.findViewById(R.id.e_date);
        mStartDate = headerView.findViewById(R.id.s_date);
        // The date range is set up only when the header has both date views. Without them,
        // getStartDate and getEndDate cannot be used.
        if (mEndDate != null && mStartDate != null) {
            View dateLayout = headerView.findViewById(R.id.date_layout);
            dateLayout.setOnClickListener(this);
            Calendar instance = Calendar.getInstance();
            int year = instance.get(Calendar.YEAR);
            int monthNumber = instance.get(Calendar.MONTH) + 1;
            String month;
            // Month and day are padded to two digits, so March 5 gives month "03" and day "05".
            // The start date always uses day "01", which gives the first of the month to today.
            if (monthNumber < 10) {
                month = "0" + monthNumber;
            } else {
                month = String.valueOf(monthNumber);
            }
            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
            String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
            mStartDate.setText(getResources().getString(R.string.text_expense_report_date, year, month, "01"));
            mEndDate.setText(getResources().getString(R.string.text_expense_report_date, year, month, day));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.date_layout:
                // The dialog and its listener are built once and reused on later taps.
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String sDate, String eDate) {
                            super.onSelectRangeDate(sDate, eDate);
                            // An empty start or end date keeps the dialog open and changes
                            // nothing.
                            if (TextUtils.isEmpty(sDate)) {
                                ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_s_date_empty);
                                return;
                            }
                            if (TextUtils.isEmpty(eDate)) {
                                ToastUtil.error(FloatToolbarActivity.this, R.string.toast_select_e_date_empty);
                                return;
                            }
                            // Old rows are cleared and the offset reset before the new dates are
                            // shown and requested, so the first page of the new range replaces the
                            // old list.
                            resetAdapter();
                            mCalendar.dismiss();
                            mStartDate.setText(sDate);
                            mEndDate.setText(eDate);
                            mOffset = 0;
                            showProgressLoading();
                            requestData();
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "calendar");
                break;
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void setTitleName(String title) {
        mTitle.setText(title);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child screen returning Constants.ReloadCode starts a fresh first page, and other
        // results are ignored. Rows are not cleared here; the subclass's handling of offset 0
        // replaces them.
        if (resultCode == Constants.ReloadCode) {
            mOffset = 0;
            showProgressLoading();
            requestData();
        }
    }

    protected void resetAdapter() {
        mAdapter.clear();
    }

    protected String getStartDate() {
        // Returns the text shown in the header: either the default built in loadHeaderView or the
        // dates picked in the calendar dialog.
        return mStartDate.getText().toString();
    }

    protected String getEndDate() {
        return mEndDate.getText().toString();
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLength() {
        return mLength;
    }

    public T getAdapter() {
        return mAdapter;
    }
}
