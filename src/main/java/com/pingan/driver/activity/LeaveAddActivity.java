/*
 * Collects a leave application and submits it. The user picks a leave type on a separate screen,
 * dates through calendar dialogs, times through hour-minute pickers, approvers through a manager
 * screen, and up to five photos. On submit, addLeave checks the form and then uploads any local
 * photo, one at a time, through onUploadImage. On success, onUploadImage rewrites that photo's
 * path to the returned URL and calls addLeave again. Only when every chosen photo path starts with
 * http is the request built and sent. The approver adapter keeps an empty OpenManager placeholder
 * last; tapping it opens the manager screen, and it is dropped before sending.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.ExpenseManagerAdapter;
import com.pingan.driver.adapter.OtherImageAdapter;
import com.pingan.driver.dialog.CalendarDialog;
import com.pingan.driver.factory.GalleryImageFactory;
import com.pingan.driver.factory.OSSHelper;
import com.pingan.driver.utils.Constants;
import com.pingan.driver.utils.DateUtil;
import com.pingan.driver.view.MaterialEditTextClear;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddLeaveReq;
import com.work.api.open.model.client.OpenExpense;
import com.work.api.open.model.client.OpenManager;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 假期申请
 */
public class LeaveAddActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Request code for the approver picker; onActivityResult tells it apart from LEAVE_TYPE, which
     * is 1.
     */
    private final static int MANAGER = 3;
    /**
     *  最多只能选择5张图片
     */
    private final static int MAX_OTHER_IMG = 5;
    /**
     *  类型
     */
    private final static int LEAVE_TYPE = 1;
    /**
     * Shows the chosen leave type name, while its tag holds the type id, which addLeave casts to
     * String and requires.
     */
    private EditText mLeaveType;
    private MaterialEditTextClear mStartDate;
    private MaterialEditTextClear mEndDate;
    /**
     * Day count typed by the user; addLeave refuses to submit while it is blank.
     */
    private EditText mDay;
    private TimePickerView mStartTimePicker;
    /**
     * Both calendar dialogs are built on the first tap and reused afterwards, so each keeps the
     * listener set at creation.
     */
    private CalendarDialog mStartCalendar;
    private CalendarDialog mEndCalendar;
    private RecyclerView mManagerView;
    private RecyclerView mOtherRecyclerView;
    private EditText mReason;
    private ExpenseManagerAdapter mAdapter;
    /**
     * Photos read from the image adapter on each submit tap; onUploadImage rewrites entries' paths
     * to URLs as uploads finish.
     */
    private List<PhotoInfo> mOthers;
    /**
     * Created on the first upload and reused; its listener is replaced for each photo.
     */
    private OSSHelper mOSSHelper;
    private EditText mSTime;
    private TimePickerView mEndTimePicker;
    private EditText mETime;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mLeaveType = findViewById(R.id.leave_type);
        mStartDate = findViewById(R.id.start_date);
        mSTime = findViewById(R.id.s_time);
        mEndDate = findViewById(R.id.end_date);
        mETime = findViewById(R.id.e_time);
        mDay = findViewById(R.id.day);
        mReason = findViewById(R.id.reason);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mManagerView = findViewById(R.id.approval_view);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        // 审批人
        mManagerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mManagerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The adapter starts empty and the next line adds the placeholder, so the add slot sits
        // last from the start.
        mManagerView.setAdapter(mAdapter = new ExpenseManagerAdapter(null));
        mAdapter.setOnItemClickListener(this);
        // 添加一个空的OpenManager
        mAdapter.addData(new OpenManager());
        mLeaveType.setOnClickListener(this);
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        // 其它照片
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
        // The factory supplies the image adapter, capped at MAX_OTHER_IMG to match the five pic
        // fields of the request; onClick later casts it to OtherImageAdapter.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));

        // 开始时间一开始不给清理按钮
        mStartDate.setAlwaysCleanBtn(false);
        mEndDate.setAlwaysCleanBtn(false);

        // 当前日期
        mStartDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        mEndDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));

        // 开始时间
        mSTime.setOnClickListener(this);
        // 结束时间
        mETime.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The photo list is re-read at every submit, so photos added or removed since the
                // last attempt are included.
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) mOtherRecyclerView.getAdapter();

                if (otherImageAdapter != null) {
                    mOthers = otherImageAdapter.getImageDataList();
                }
                addLeave();
                break;
            case R.id.leave_type:
                // LeaveTypeActivity answers with the chosen OpenExpense; onActivityResult stores
                // its name as text and its id as tag.
                startActivityForResult(new Intent(this, LeaveTypeActivity.class), LEAVE_TYPE);
                break;
            case R.id.start_date:
                if (mStartCalendar == null) {
                    mStartCalendar = CalendarDialog.newInstance(this, false);
                    mStartCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);

                            mStartCalendar.dismiss();
                            // 月份从0开始
                            mStartDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, dayOfMonth));
                        }
                    });
                }
                mStartCalendar.show(getSupportFragmentManager(), "start_date");
                break;
            case R.id.end_date:
                if (mEndCalendar == null) {
                    mEndCalendar = CalendarDialog.newInstance(this, false);
                    mEndCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);

                            mEndCalendar.dismiss();
                            // 月份从0开始
                            mEndDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, dayOfMonth));
                        }
                    });
                }
                mEndCalendar.show(getSupportFragmentManager(), "end_date");
                break;
            case R.id.s_time:
                if (mStartTimePicker == null) {
                    // Only the hour and minute columns are shown (the type flags follow year,
                    // month, day, hour, minute, second), and the chosen time is written as HH:mm
                    // text.
                    mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mSTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_s_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                // The keyboard is closed so it does not stay open over the picker.
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.e_time:
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mETime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setTitleText(getString(R.string.label_e_time))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * 申请假期
     */
    private void addLeave() {
        // The id comes from the tag set in onActivityResult, not from the visible text; an unset
        // tag is null, fails the check below, and the field's hint is shown as the error.
        String typeId = (String) mLeaveType.getTag();

        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.error(this, mLeaveType.getHint().toString().trim());
            return;
        }

        String startDate = mStartDate.getText().toString();
        String endDate = mEndDate.getText().toString();
        String days = mDay.getText().toString().trim();

        // Only the type, day count and approvers are checked; dates, times, reason and photos may
        // be blank.
        if (TextUtils.isEmpty(days)) {
            ToastUtil.error(this, mDay.getHint().toString().trim());
            return;
        }

        String reason = mReason.getText().toString().trim();
        List<OpenManager> managers = mAdapter.getData();

        // 有可能还会添加了一个空的
        if (managers.size() <= 1) {
            // A size of 1 means only the placeholder is present, so no approver has been chosen.
            ToastUtil.error(this, R.string.toast_select_manager_empty);
            return;
        }

        // Progress stays up across the whole upload chain; in this file only the upload error path
        // dismisses it.
        showProgressLoading(false, false);

        // Empty strings fill the slots for missing photos, so the request always carries five pic
        // values.
        String photo1 = "";
        String photo2 = "";
        String photo3 = "";
        String photo4 = "";
        String photo5 = "";

        // Example: three photos fill photo1 to photo3 and leave photo4 and photo5 empty.
        if (mOthers != null && mOthers.size() > 0) {
            photo1 = mOthers.get(0).getPhotoPath();

            if (mOthers.size() > 1) {
                photo2 = mOthers.get(1).getPhotoPath();
            }

            if (mOthers.size() > 2) {
                photo3 = mOthers.get(2).getPhotoPath();
            }

            if (mOthers.size() > 3) {
                photo4 = mOthers.get(3).getPhotoPath();
            }

            if (mOthers.size() > 4) {
                photo5 = mOthers.get(4).getPhotoPath();
            }
        }

        // Any non-empty path not starting with http is taken as a local file. The first such photo
        // is uploaded and this call ends; the upload callback re-enters addLeave, which checks the
        // form again and moves on to the next local photo. With photo A already a URL and B and C
        // local, B uploads on the first pass, C on the second, and the request is sent on the
        // third.
        if (!TextUtils.isEmpty(photo1) && !photo1.startsWith("http")) {
            onUploadImage(mOthers.get(0));
            return;
        }

        if (!TextUtils.isEmpty(photo2) && !photo2.startsWith("http")) {
            onUploadImage(mOthers.get(1));
            return;
        }

        if (!TextUtils.isEmpty(photo3) && !photo3.startsWith("http")) {
            onUploadImage(mOthers.get(2));
            return;
        }

        if (!TextUtils.isEmpty(photo4) && !photo4.startsWith("http")) {
            onUploadImage(mOthers.get(3));
            return;
        }

        if (!TextUtils.isEmpty(photo5) && !photo5.startsWith("http")) {
            onUploadImage(mOthers.get(4));
            return;
        }

        // Reached only when every non-empty photo path is a URL.
        AddLeaveReq addLeaveReq = new AddLeaveReq();
        addLeaveReq.setLeaveTypeId(typeId);
        addLeaveReq.setStartDate(startDate);
        addLeaveReq.setStartTime(mSTime.getText().toString());
        addLeaveReq.setEndTime(mETime.getText().toString().trim());
        addLeaveReq.setEndDate(endDate);
        addLeaveReq.setDays(days);
        addLeaveReq.setPic1(photo1);
        addLeaveReq.setPic2(photo2);
        addLeaveReq.setPic3(photo3);
        addLeaveReq.setPic4(photo4);
        addLeaveReq.setPic5(photo5);
        addLeaveReq.setReason(reason);

        // A copy is trimmed so the adapter's own list keeps its placeholder, and removing the last
        // element drops that placeholder. Example: two approvers plus the placeholder give size 3,
        // and two entries are sent.
        List<OpenManager> approvers = new ArrayList<>(managers);
        approvers.remove(approvers.size() - 1);

        // The approvers travel as extend text shaped like {"approval":[{"managerId":…,"name":…}]}.
        JSONObject extendObj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (OpenManager manager : approvers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("managerId", manager.getId());
                jsonObject.put("name", manager.getNickname());
                jsonArray.put(jsonObject);
            }
            extendObj.put("approval", jsonArray);
        } catch (JSONException e) {
            // If a put fails, extendObj keeps whatever was built before the failure, and the
            // request is still sent with it.
            e.printStackTrace();
        }
        addLeaveReq.setExtend(extendObj.toString());

        // The answer comes back through onResult.
        Cheoa.getSession().addLeave(addLeaveReq, this);
    }

    /**
     * 上传图片到服务器
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        // Setting the listener on every call binds the callback to this photo, since the helper is
        // shared.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String objectKey) {
                if (photoInfo != null) {
                    // Writing the URL into this PhotoInfo is what lets the next addLeave pass skip
                    // it.
                    photoInfo.setPhotoPath(url);
                }
                addLeave();
            }

            @Override
            public void onError() {
                // An error ends the chain and closes the progress opened in addLeave.
                dismissProgress();
                ToastUtil.error(LeaveAddActivity.this, R.string.toast_file_upload_error);
            }
        });
        String filePath = photoInfo.getPhotoPath();
        // 上传图片到OSS
        mOSSHelper.asyncPut(filePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result, such as after the back key, changes nothing.
        if (data == null) {
            return;
        }

        if (requestCode == LEAVE_TYPE) {
            // The type screen returns the item under ExpenseTypeActivity's simple name; the result
            // code is not checked.
            OpenExpense typeData = (OpenExpense) data.getSerializableExtra(ExpenseTypeActivity.class.getSimpleName());
            mLeaveType.setText(typeData.getTypeName());
            mLeaveType.setTag(typeData.getId());
        } else {
            if (requestCode == MANAGER) {
                List<OpenManager> managers =
                        (List<OpenManager>) data.getSerializableExtra(ExpenseManagerActivity.class.getSimpleName());
                // 最后面添加一个空的
                managers.add(new OpenManager());
                // The returned list replaces all current approvers rather than merging with them.
                mAdapter.setNewData(managers);
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        // Only a successful AddLeaveReq closes the screen, with result code Constants.ReloadCode;
        // any failure shows the server message and keeps the form.
        if (response.isSuccess()) {
            if (request instanceof AddLeaveReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenManager item = mAdapter.getItem(position);

        if (item != null) {
            // Only the placeholder, which has an empty id, opens the picker; taps on chosen
            // approvers do nothing.
            if (TextUtils.isEmpty(item.getId())) {
                List<OpenManager> selectManagerList = mAdapter.getData();
                Intent intent = new Intent(this, ExpenseManagerActivity.class);
                // The current list, placeholder included, is passed to the picker only when at
                // least one approver is already chosen.
                if (selectManagerList.size() > 1) {
                    intent.putExtra(ExpenseManagerActivity.class.getSimpleName(), (Serializable) selectManagerList);
                }
                startActivityForResult(intent, MANAGER);
            }
        }
    }
}
