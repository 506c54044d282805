/*
 * Detail screen for one work-time schedule, with a live clock. onInitView fills the name, company,
 * shift times and working days from the OpenWork passed in the intent. The activity is itself a
 * Runnable that redraws the clock every second on the main thread. Ticking starts in onResume and
 * is cancelled in onPause and onDestroy, so it runs only while the screen is in the foreground.
 * Clicks open WorkTimeDialog for the schedule or WorkTimeListActivity for its records.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pingan.driver.R;
import com.pingan.driver.adapter.WorkAdapter;
import com.pingan.driver.dialog.WorkTimeDialog;
import com.pingan.driver.utils.DateUtil;
import com.work.api.open.model.client.OpenWork;

import java.util.Calendar;

public class WorkTimeActivity extends BaseActivity implements Runnable, View.OnClickListener {

    private Handler mHandler;
    private OpenWork mOpenWork;
    private TextView mTimer;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        // The key is WorkTimeActivity's simple name, matching what WorkActivity puts in; without
        // the extra the lines below throw.
        mOpenWork = (OpenWork) getIntent().getSerializableExtra(WorkTimeActivity.class.getSimpleName());
        TextView name = findViewById(R.id.name);
        name.setText(getLoginUser().getUserName());
        TextView company = findViewById(R.id.company);
        company.setText(getLoginUser().getCompany());
        TextView startTime = findViewById(R.id.start_time);
        startTime.setText(mOpenWork.getStartTime());
        TextView endTime = findViewById(R.id.end_time);
        long startL = DateUtil.getLongTime(mOpenWork.getStartTime());
        long endL = DateUtil.getLongTime(mOpenWork.getEndTime());
        // When the start time parses to a larger value than the end time, the end time is prefixed
        // with the text_work_next string; otherwise it is shown as given.
        endTime.setText((startL > endL ? getString(R.string.text_work_next) : "") + mOpenWork.getEndTime());
        TextView week = findViewById(R.id.week);
        week.setText(WorkAdapter.getWorkWeek(this, mOpenWork.getWeek()));
        mTimer = findViewById(R.id.timer);
        findViewById(R.id.work_time_layout).setOnClickListener(this);
        findViewById(R.id.work_record).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Created here and first used in onResume, so onInitValue must have run before the screen
        // resumes.
        mHandler = new Handler(getMainLooper());
    }

    @Override
    public void run() {
        Calendar calendar = Calendar.getInstance();//使用默认时区和语言环境获得一个日历
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        // Zero-pads each field below 10 to build HH:mm:ss, so 9 h 5 min 30 s becomes 09:05:30.
        String time = (h < 10 ? "0" + h : String.valueOf(h)) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        mTimer.setText(time);
        // Reschedules itself one second later; the chain continues until removeCallbacks runs in
        // onPause or onDestroy.
        mHandler.postDelayed(this, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero delay draws the clock at once rather than a second after resuming.
        mHandler.postDelayed(this, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.work_time_layout) {
            new WorkTimeDialog().setActivity(this)
                    .setOpenWork(mOpenWork)
                    .show(getSupportFragmentManager(), "work_time");
        } else if (v.getId() == R.id.work_record) {
            startActivity(new Intent(this, WorkTimeListActivity.class).putExtra(WorkTimeListActivity.class.getSimpleName(), mOpenWork));
        }
    }
}
