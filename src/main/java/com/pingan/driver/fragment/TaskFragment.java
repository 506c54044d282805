/*
 * Shows the driver's scheduling tasks or cargo tasks for one date, which the user picks from a
 * five-day tab strip, with a rotating broadcast banner above the list. Each date tab keeps its
 * date string in its custom view's tag, and getYmd reads it back for every request. Picking a
 * date, switching the task/cargo tab, pulling down, searching or getting a reload result leads to
 * requestData. requestData picks scheduling or cargo mode and sends requests whose answers arrive
 * in onResult. The fragment is itself the Runnable that the broadcast Handler reposts, so removing
 * callbacks of this stops the rotation.
 */
package com.pingan.driver.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.activity.MainActivity;
import com.pingan.driver.activity.ScanQRCodeActivity;
import com.pingan.driver.activity.SchedulingCargoGoodsActivity;
import com.pingan.driver.activity.SchedulingGoodsDetailActivity;
import com.pingan.driver.activity.WebActivity;
import com.pingan.driver.adapter.SchedulingTaskAdapter;
import com.pingan.driver.dialog.CalendarDialog;
import com.pingan.driver.utils.Constants;
import com.pingan.driver.utils.DateUtil;
import com.prinevo.refresh.PullToRefreshBase;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingsReq;
import com.work.api.open.model.GetSchedulingsResp;
import com.work.api.open.model.ListBroadcastReq;
import com.work.api.open.model.ListBroadcastResp;
import com.work.api.open.model.ListGoodsTaskResp;
import com.work.api.open.model.ProfileReq;
import com.work.api.open.model.ProfileResp;
import com.work.api.open.model.StartSchedulingReq;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenBroadcast;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * One listener serves both mTabLayout (dates) and mSchedulingLayout (task/cargo), so selecting a
 * tab in either bar reloads the list.
 */
public class TaskFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, Runnable, BaseQuickAdapter.OnItemClickListener {
    private TabLayout mTabLayout;
    private View mBroadcastView;
    private TextSwitcher mBroadcastText;
    private SchedulingTaskAdapter mAdapter;
    private TextView mTaskTotal;
    private TextView mInTotal;
    /**
     * Captured once in onInitValue; onCreateTab compares against it to label a tab "today", and
     * the calendar dialog starts from it.
     */
    private Calendar mCalendar;
    /**
     * Indexed with DAY_OF_WEEK - 1, so entry 0 must be the Sunday label and the array needs seven
     * entries.
     */
    private String[] mWeeks;
    private CalendarDialog mSelectCalendar;
    private EditText mSearch;
    private TabLayout mSchedulingLayout;
    private Handler mBroadcastHandler;
    private List<OpenBroadcast> mBroadcastData;
    /**
     * Position of the next broadcast to show; run() wraps it back to 0 past the end of
     * mBroadcastData.
     */
    private int mBroadcastIndex = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTabLayout = findViewById(R.id.tab_layout);
        mBroadcastView = findViewById(R.id.broadcast_view);
        mBroadcastText = findViewById(R.id.broadcast_text);
        // The new line slides in from the bottom while the old one slides out upward.
        mBroadcastText.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        mBroadcastText.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up));
        // TextSwitcher asks the factory for each of the views it alternates between, so both get
        // the same single-line, ellipsized style.
        mBroadcastText.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                AppCompatTextView textView = new AppCompatTextView(mActivity);
                textView.setLines(1);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ffc107));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });

        LinearLayout container = findViewById(R.id.container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(createRefreshRecyclerView(), params);

        RecyclerView recyclerView = getRecyclerView();
        // The adapter starts with no data; the header's two text views are where setTotal writes
        // the totals.
        mAdapter = new SchedulingTaskAdapter(this, null);
        View header = LayoutInflater.from(mActivity).inflate(R.layout.header_scheduling_task, null);
        mTaskTotal = header.findViewById(R.id.task_total);
        mInTotal = header.findViewById(R.id.in_total);
        mAdapter.addHeaderView(header);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Position 0 is the scheduling tab and position 1 the cargo tab, which is how requestData
        // reads the selection.
        mSchedulingLayout = findViewById(R.id.tab_scheduling_layout);
        TabLayout.Tab tabTask = mSchedulingLayout.newTab();
        tabTask.setText(R.string.tab_notice_task);
        mSchedulingLayout.addTab(tabTask);
        TabLayout.Tab tabCargo = mSchedulingLayout.newTab();
        tabCargo.setText(R.string.tab_notice_cargo);
        mSchedulingLayout.addTab(tabCargo);
        // The listener is attached after both tabs exist, so the automatic selection of the first
        // added tab does not start a load.
        mSchedulingLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The banner, its delete button and the date button are all handled in onClick below.
        mBroadcastView.setOnClickListener(this);
        findViewById(R.id.broadcast_delete).setOnClickListener(this);

        findViewById(R.id.select_date).setOnClickListener(this);
        // Must be set before onSetTabDate, because onCreateTab compares each tab's date with it.
        mCalendar = Calendar.getInstance();
        mWeeks = getResources().getStringArray(R.array.week_tab);
        // A separate Calendar is passed because onSetTabDate shifts the one it gets; passing
        // mCalendar would move "today".
        onSetTabDate(Calendar.getInstance());
        setMore(false);

        ListBroadcastReq req = new ListBroadcastReq();
        // Broadcasts are requested up to today's date; the list arrives in onResult and starts the
        // banner rotation.
        req.setToDate(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        Cheoa.getSession().listBroadcast(req, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only ever shows the bar; its visibility then decides which branch requestData
        // takes.
        if (MainActivity.isTaskAndCargo(mActivity))
            mSchedulingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // When a search keyword is present, pulling down hides the keyboard and clears the
        // keyword. resetData is not called on this path.
        if (mSearch != null && !TextUtils.isEmpty(mSearch.getText())) {
            KeyboardUtils.hideSoftInput(mSearch);
            mSearch.setText(null);
        } else
            resetData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload result refreshes the list whatever the request code was. Only when it is not a
        // reload is SCAN_CODE handled as a scan result.
        if (resultCode == Constants.ReloadCode)
            doPullRefreshing();
        else if (requestCode == SchedulingTaskAdapter.SCAN_CODE) {
            if (data == null) return;
            String code = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            // The adapter holds the scheduling whose scan was started; without it, or with an
            // empty code, nothing opens.
            OpenScheduling scheduling = mAdapter.getScheduling();
            if (TextUtils.isEmpty(code) || scheduling == null) return;
            scheduling.setScanCode(true);
            scheduling.setGoodsCode(code);
            // The detail screen gets the scheduling flagged as scanned, with the code and with its
            // own id copied into driverId; when it returns with ReloadCode, the branch above
            // refreshes.
            scheduling.setDriverId(scheduling.getId());
            startActivityForResult(new Intent(mActivity, SchedulingGoodsDetailActivity.class).
                    putExtra(SchedulingGoodsDetailActivity.class.getSimpleName(), scheduling), 0);
        }
    }

    /**
     * Rebuilds the date tabs from the day before the given date to three days after it, e.g. given
     * the 10th: 9, 10, 11, 12, 13. The passed Calendar is left moved three days ahead. The
     * listener is detached first so that clearing and adding tabs fires no reloads.
     */
    private void onSetTabDate(Calendar calendar) {
        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.removeAllTabs();

        calendar.add(Calendar.DAY_OF_MONTH, -1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mTabLayout.addTab(onCreateTab(calendar));
        // Runs after the current pass. The listener is reattached only here, so the select() of
        // tab 1 (the given date) is what triggers the reload through onTabSelected.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                if (tab != null) {
                    mTabLayout.addOnTabSelectedListener(TaskFragment.this);
                    tab.select();
                }
            }
        });
    }

    /**
     * Calendar months are 0-based, so the month gets 1 added before display and before building
     * the tag. Example: 5 March gives month 2, shown as "03" and "05". If the tab has no custom
     * view, no tag is set and getYmd returns null for it.
     */
    private TabLayout.Tab onCreateTab(Calendar calendar) {
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(R.layout.tab_date);
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView week = customView.findViewById(R.id.tab_week);
            TextView day = customView.findViewById(R.id.tab_day);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            // Only a match on year, month and day labels the tab "today"; any other date shows its
            // weekday name.
            if (mCalendar.get(Calendar.YEAR) == year && mCalendar.get(Calendar.MONTH) == month && mCalendar.get(Calendar.DAY_OF_MONTH) == dd)
                week.setText(R.string.today);
            else {
                int i = calendar.get(Calendar.DAY_OF_WEEK);
                week.setText(mWeeks[i - 1]);
            }
            month += 1;
            day.setText(getString(R.string.text_mm_dd, month < 10 ? "0" + month : String.valueOf(month),
                    dd < 10 ? "0" + dd : String.valueOf(dd)));
            // This tag is the date string that every request reads back through getYmd.
            customView.setTag(DateUtil.getYYYMMDDForStr(year, month, dd));
        }
        return tab;
    }

    /**
     * Zeroes the header totals and empties the list before loading, so stale rows never stay up
     * while the new request is pending.
     */
    private void resetData(boolean showProgress) {
        setTotal("0", "0");
        if (mAdapter != null) mAdapter.clear();
        if (showProgress) showProgressLoading(false, false);
        requestData();
    }

    /**
     * isAdded guards getString and resources, which need an attached fragment; responses can
     * arrive after the fragment is detached.
     */
    private void setTotal(String task, String in) {
        if (isAdded()) {
            mTaskTotal.setText(StringUtils.getTextHeight(getString(R.string.label_scheduling_task_total, task), task, ContextCompat.getColor(mActivity, R.color.color_2da0f0)));
            mInTotal.setText(StringUtils.getTextHeight(getString(R.string.label_scheduling_in_total, in), in, ContextCompat.getColor(mActivity, R.color.color_2da0f0)));
        }
    }

    /**
     * Returns early before onInitView has created the bar. When the bar is shown, the selected
     * position decides the mode. When it is hidden, the MainActivity role checks decide. Each
     * branch sets the adapter's cargo flag before its request, so onResult keeps only the matching
     * response.
     */
    private void requestData() {
        if (mSchedulingLayout == null) return;
        if (mSchedulingLayout.isShown()) {
            if (mSchedulingLayout.getSelectedTabPosition() == 0) {
                mAdapter.setCargo(false);
                getScheduling();
            } else {
                mAdapter.setCargo(true);
                listGoodsTask();
            }
        } else {
            if (MainActivity.isTaskOnly(mActivity)) {
                mAdapter.setCargo(false);
                getScheduling();
            }
            if (MainActivity.isCargoOnly(mActivity)) {
                mAdapter.setCargo(true);
                listGoodsTask();
            }
        }
    }

    /**
     * Sends two requests for the selected date: the list, and a profile request whose scheduling
     * count and amount fill the header. The keyword is trimmed and is included once a search field
     * has been seen.
     */
    private void getScheduling() {
        if (mAdapter != null) mAdapter.clear();

        GetSchedulingsReq req = new GetSchedulingsReq();
        req.setDate(getYmd());
        if (mSearch != null)
            req.setKeyword(mSearch.getText().toString().trim());
        // onResult accepts a GetSchedulingsResp only when its request carries this same status
        // value and the adapter is not in cargo mode.
        req.setSchedulingStatus(120);
        Cheoa.getSession().getSchedulings(req, this);

        ProfileReq profile = new ProfileReq();
        profile.setData("scheduling");
        profile.setSchedulingStatus(120);
        profile.setFromDate(getYmd());
        profile.setToDate(getYmd());
        Cheoa.getSession().profile(profile, this);
    }

    //获取任务列表
    private void listGoodsTask() {
        if (mAdapter != null) mAdapter.clear();
        GetSchedulingsReq req = new GetSchedulingsReq();
        // This task status of 12 is checked in onResult before the cargo list is applied; from and
        // to are the same day.
        req.setTaskStatus(12);
        req.setFromDate(getYmd());
        req.setToDate(getYmd());
        if (mSearch != null)
            req.setKeyword(mSearch.getText().toString().trim());
        Cheoa.getSession().listGoodsTask(req, this);
    }

    @Override
    public void onSearch(EditText editText) {
        super.onSearch(editText);
        this.mSearch = editText;
        resetData(false);
    }

    private String getYmd() {
        // With no tab selected the position is -1, getTabAt returns null, and the result is null.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) return (String) tab.getCustomView().getTag();
        return null;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Shared by both tab bars; any new selection reloads through the refresh view.
        doPullRefreshing(0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_date:
                // The dialog is built once. Its date callback rebuilds the tabs around the chosen
                // day, which selects that day and reloads.
                if (mSelectCalendar == null) {
                    mSelectCalendar = CalendarDialog.newInstance(mActivity, false).setMoveCalendar(mCalendar);
                    mSelectCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);
                            mSelectCalendar.dismiss();
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month, dayOfMonth);
                            onSetTabDate(calendar);
                        }
                    });
                }

                // The dialog preselects the date currently shown, parsed back from the selected
                // tab's tag.
                String date = getYmd();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtil.getLongTime(date));
                mSelectCalendar.setSelectDay(calendar);
                mSelectCalendar.show(getChildFragmentManager(), "calendar");
                break;
            case R.id.broadcast_delete:
                // Stops the rotation and hides the banner; it reappears only when broadcasts are
                // loaded again.
                if (mBroadcastHandler != null) mBroadcastHandler.removeCallbacks(this);
                mBroadcastView.setVisibility(View.GONE);
                break;
            case R.id.broadcast_view:
                // run() stores the broadcast currently displayed in this tag, so a tap opens the
                // one the user sees.
                OpenBroadcast broadcast = (OpenBroadcast) mBroadcastText.getTag();
                if (broadcast != null)
                    WebActivity.launcherWeb(mActivity, broadcast.getHtmlContent(), broadcast.getUrl());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rotation updates this view, so it stops with it; a new view loads the broadcasts
        // again.
        if (mBroadcastHandler != null) mBroadcastHandler.removeCallbacks(this);
    }

    /**
     * The index is reset to 0 just before the post, so the first broadcast shows with no delay.
     * The no-argument Handler binds to the looper of the thread that first gets here.
     */
    private void broadcastSwitcher() {
        mBroadcastView.setVisibility(View.VISIBLE);
        if (mBroadcastHandler == null) mBroadcastHandler = new Handler();
        mBroadcastIndex = 0;
        mBroadcastHandler.postDelayed(this, mBroadcastIndex);
    }

    @Override
    public void run() {
        // Relies on mBroadcastData being non-empty, which onResult checks before starting the
        // rotation.
        OpenBroadcast broadcast = mBroadcastData.get(mBroadcastIndex);
        mBroadcastText.setText(Html.fromHtml(broadcast.getHtmlContent()));
        mBroadcastText.setTag(broadcast);

        // Reposting stops once the activity is finishing. Example with three items: index 2
        // becomes 3, then wraps to 0, and the next one shows 5 seconds later.
        if (mActivity != null && !mActivity.isFinishing()) {
            mBroadcastIndex++;
            if (mBroadcastIndex >= mBroadcastData.size())
                mBroadcastIndex = 0;
            mBroadcastHandler.postDelayed(this, 5 * 1000);
        }
    }

    /**
     * Returns true when back only closed the calendar dialog. Otherwise it stops the banner
     * rotation and returns false so the caller handles back.
     */
    public boolean back() {
        if (mSelectCalendar != null && mSelectCalendar.isShow()) {
            mSelectCalendar.dismiss();
            return true;
        }
        if (mBroadcastHandler != null)
            mBroadcastHandler.removeCallbacks(this);
        return false;
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetSchedulingsResp) {
                // The status and mode checks drop a response that belongs to a mode the user has
                // already left.
                if (((GetSchedulingsReq) req).getSchedulingStatus() == 120
                        && !mAdapter.isCargo())
                    mAdapter.setNewData(((GetSchedulingsResp) resp).getData());
            } else if (resp instanceof ListGoodsTaskResp) {
                if (((GetSchedulingsReq) req).getTaskStatus() == 12
                        && mAdapter.isCargo())
                    mAdapter.setNewData(((ListGoodsTaskResp) resp).getData());
            } else if (req instanceof UpdateSchedulingStatusReq || req instanceof StartSchedulingReq) {
                doPullRefreshing();
            } else if (resp instanceof ProfileResp) {
                // The profile answer's scheduling block holds the count and amount shown in the
                // header.
                OpenScheduling scheduling = ((ProfileResp) resp).getData().getScheduling();
                setTotal(scheduling.getCount(), scheduling.getAmount());
            } else if (resp instanceof ListBroadcastResp) {
                mBroadcastData = ((ListBroadcastResp) resp).getData();
                // An empty list starts no rotation, so run() never indexes an empty list.
                if (mBroadcastData.size() > 0)//防止报错
                    broadcastSwitcher();
            }
        } else
            ToastUtil.warning(mActivity, resp.getMessage());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenScheduling scheduling = mAdapter.getItem(position);
        // Only cargo items open a screen on tap; in scheduling mode an item click does nothing
        // here.
        if (mAdapter.isCargo() && scheduling != null)
            SchedulingCargoGoodsActivity.launcherGoods(mActivity, scheduling, false);
    }

}
