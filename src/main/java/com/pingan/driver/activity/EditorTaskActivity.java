/*
 * Loads one scheduling task by the id passed in the launching intent, fills a form with its
 * fields, its custom fields and its read-only waypoints, and saves edits back with an update
 * request. onInitView binds the views that onResult later fills once the fetch started in
 * onInitValue answers. Custom fields are edited in place: each editor writes its value back into
 * its OpenCustomize object, and the list is kept as the tag of mCustomLayout for extendCustomize
 * to serialize. Saving runs through addSaveTask, which may pause for an OSS image upload and is
 * re-entered from the upload callback. A successful update sets Constants.ReloadCode as the result
 * and finishes.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.R;
import com.pingan.driver.dialog.CalendarDialog;
import com.pingan.driver.dialog.CustomizeValueDialog;
import com.pingan.driver.factory.GalleryImageFactory;
import com.pingan.driver.factory.OSSHelper;
import com.pingan.driver.utils.Constants;
import com.pingan.driver.utils.DateUtil;
import com.pingan.driver.view.MaterialEditTextClear;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.UpdateSchedulingReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenRoute;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.PhoneUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑任务
 */
public class EditorTaskActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sentinel returned by extendCustomize when it has started an image upload instead of building
     * JSON; addSaveTask stops on it and is called again once the upload succeeds.
     */
    public static final String CUSTOMIZE_UPLOAD = "customize_upload";
    /**
     * Request code for the stop list opened from the start point field; onActivityResult only acts
     * on this code.
     */
    protected static final int STOP_ADDRESS = 1;
    private EditText mCustomerName;//委托单位
    private EditText mContactsName;//委托单位联系人
    private EditText mContactsPhone;//委托单位联系电话
    private EditText mOrderType;//订单类型
    private EditText mStartPoint;//起点
    private EditText mEndPoint;//终点
    private EditText mSTime;//出发时间
    private EditText mETime;//到达时间
    private EditText mDriverMessage;//发布信息
    private LinearLayout mContainer;
    private LinearLayout mCustomLayout;
    private LinearLayout mWaysLayout;
    /**
     * Both pickers are built on the first click of their field and reused afterwards, so later
     * opens show the same picker instance.
     */
    private TimePickerView mStartTimePicker;
    private TimePickerView mEndTimePicker;
    /**
     * Created on the first image upload; its listener is replaced on each upload so the callback
     * updates the right custom field.
     */
    private OSSHelper mOSSHelper;

    /**
     * Date and time parts are kept apart from the "date time" text shown in mSTime and mETime.
     * They come from the loaded task or the pickers and are sent unchanged in the update request,
     * so the displayed text is never parsed back.
     */
    protected String mStartDateVal;
    protected String mStartTimeVal;
    protected String mEndDateVal;
    protected String mEndTimeVal;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mContainer = findViewById(R.id.container);
        mCustomerName = findViewById(R.id.customer_name);
        mContactsName = findViewById(R.id.contacts_name);
        mContactsPhone = findViewById(R.id.contacts_phone);
        mOrderType = findViewById(R.id.order_type);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mSTime = findViewById(R.id.s_time);
        mETime = findViewById(R.id.e_time);
        mCustomLayout = findViewById(R.id.custom_layout);
        mDriverMessage = findViewById(R.id.driver_message);
        mSTime.setOnClickListener(this);
        mETime.setOnClickListener(this);
        mStartPoint.setOnClickListener(this);
        mWaysLayout = findViewById(R.id.ways_layout);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The id is read from the intent extra keyed by this class's simple name, the same key
        // addSaveTask uses; the answer arrives in onResult as a GetSchedulingFromIdResp.
        showProgressLoading();
        GetSchedulingFromIdReq request = new GetSchedulingFromIdReq();
        request.setId(getIntent().getStringExtra(EditorTaskActivity.class.getSimpleName()));
        Cheoa.getSession().getSchedulingFromId(request, this);
    }

    /**
     * Builds one editor row per custom field in two passes. In the first pass (isAddManagerPos
     * false) rows whose driver position matches no form anchor go into mCustomLayout, while
     * anchored fields are only collected and their inflated rows dropped. The method then calls
     * itself with the anchored fields reversed and true, and that pass inflates fresh rows and
     * inserts each right after its anchor in mContainer. Reversing keeps list order: with A then B
     * anchored to a start point at index 3, B goes in at 4, then A at 4, pushing B to 5.
     */
    protected void addCustomizeEditor(final List<OpenCustomize> customizeList, boolean isAddManagerPos) {
        // Only allocated in the first pass; the second pass never reaches the branch that adds to
        // it.
        List<OpenCustomize> managerPosList = null;
        if (!isAddManagerPos) {
            managerPosList = new ArrayList<>();
        }
        for (final OpenCustomize customize : customizeList) {
            int showDriver = customize.getShowDriver();//司机端是否展示标识：1、不展示2、展示
            int driverEdit = customize.getDriverEdit();//司机是否可编辑：1、不可编辑2、可以编辑
            int isRequired = customize.getIsRequired();//是否必填：1、长度0，不是必选 2、必填，长度大于0 3、必填，长度不能为0
            int type = customize.getType();//自定义项类型:1:文本2:数值3:自由 4:日期5:时间6:选项7:附图8:手机号
            String value = customize.getValue();
            View editorView;
            // Type 7 is an image field: picking a photo stores its local path as the value and
            // deleting stores "", so extendCustomize later sees the local path and uploads it.
            if (type == 7) {
                editorView = mInflater.inflate(R.layout.scheduling_customize_img,
                        mCustomLayout, false);
                TextView name = editorView.findViewById(R.id.name);
                name.setText(customize.getName());
                final SimpleDraweeView actionIV = editorView.findViewById(R.id.image);
                final ImageView delView = editorView.findViewById(R.id.image_delete);
                //初始化选择图片
                GalleryImageFactory.onSelectSingleImage(actionIV, delView,
                        new GalleryImageFactory.OnHandlerGalleryImageChangeListener() {
                            @Override
                            public void onSelectPhoto(PhotoInfo photoInfo) {
                                customize.setValue(photoInfo.getPhotoPath());
                            }

                            @Override
                            public void onDeletePhoto() {
                                customize.setValue("");
                            }
                        });
                //显示图片
                if (!TextUtils.isEmpty(value)) {
                    // A stored value is used as the image address: it is kept as the view's tag,
                    // loaded into the view, and the delete button is shown.
                    actionIV.setTag(value);
                    ImageHelper.getInstance().loadImageWork(actionIV, value);
                    delView.setVisibility(View.VISIBLE);
                }
                // Checked after the value branch so a read-only field hides the delete button even
                // when an image is loaded.
                if (driverEdit != 2) {
                    delView.setVisibility(View.GONE);
                }
            } else {
                editorView = mInflater.inflate(R.layout.scheduling_customize_editor
                        , mCustomLayout, false);
                final MaterialEditTextClear materialEditText = editorView.findViewById(R.id.customize_editor);
                // isRequired of 2 (0b10) or 3 (0b11) has bit 2 set, so both demand at least one
                // character; 1 (0b01) does not.
                if ((isRequired & 2) > 0) {
                    materialEditText.setMinCharacters(1);
                }
                // The text is set before the watcher is added, so filling in the loaded value does
                // not call back into setValue.
                materialEditText.setText(value);
                // Every edit, typed or set by one of the dialogs below, writes the trimmed text
                // into the shared OpenCustomize that extendCustomize later serializes.
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        customize.setValue(s.toString().trim());
                    }
                });
                materialEditText.setFloatingLabelText(customize.getName());
                // A read-only field still shows its value and is still sent; it just cannot be
                // changed here.
                if (driverEdit != 2) {
                    materialEditText.setEnabled(false);
                }
                switch (type) {
                    case 1:
                        materialEditText.setAlwaysCleanBtn(false);
                        String hint = getString(R.string.hint_customize_input_1, customize.getName());
                        materialEditText.setHint(hint);
                        break;
                    // Number and phone types both get a number-only keyboard.
                    case 2:
                    case 8:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_2);
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_3);
                        // Accepts digits and a decimal point but no sign.
                        materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    case 4:
                        // Date, time and option fields are not focusable, so their text only
                        // changes through the dialog opened on click; each dialog is built on the
                        // first click and cached in the field's tag.
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_4);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CalendarDialog calendarDialog = (CalendarDialog) materialEditText.getTag();
                                if (calendarDialog == null) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Upper limit offered by the calendar: 30 December 2030.
                                    calendar.set(2030, Calendar.DECEMBER, 30);
                                    calendarDialog = CalendarDialog.newInstance(EditorTaskActivity.this, false);
                                    calendarDialog = calendarDialog.setMax(calendar);
                                    final CalendarDialog finalCalendarDialog = calendarDialog;
                                    calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            // The month from the callback is passed on plus one
                                            // before formatting, so a callback month of 0 is
                                            // formatted as 1.
                                            String date = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                            materialEditText.setText(date);
                                            finalCalendarDialog.dismiss();
                                        }
                                    });
                                    materialEditText.setTag(calendarDialog);
                                }
                                String strTime = String.valueOf(materialEditText.getText()).trim();
                                // An existing date is parsed back so the dialog opens on it; an
                                // empty field leaves the dialog's own default selection.
                                if (!TextUtils.isEmpty(strTime)) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(DateUtil.getLongTime(strTime));
                                    calendarDialog.setSelectDay(calendar);
                                }
                                // The field id doubles as the fragment tag.
                                calendarDialog.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    case 5:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_5);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is hidden before the picker opens, and the picker
                                // is cached in the field's tag as with the date dialog.
                                KeyboardUtils.hideSoftInput(EditorTaskActivity.this);
                                TimePickerView timePickerView = (TimePickerView) materialEditText.getTag();
                                if (timePickerView == null) {
                                    // The type flags enable only hours and minutes, so only a time
                                    // of day is picked and written through DateUtil.getHHmm.
                                    timePickerView = new TimePickerBuilder(EditorTaskActivity.this, new OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            materialEditText.setText(DateUtil.getHHmm(date.getTime()));
                                        }
                                    }).setTitleText(getString(R.string.hint_customize_input_5))
                                            .setType(new boolean[]{false, false, false, true, true, false})
                                            .setSubmitColor(ContextCompat.getColor(EditorTaskActivity.this, R.color.defaultColorPrimary))
                                            .setCancelColor(ContextCompat.getColor(EditorTaskActivity.this, R.color.defaultColorPrimary)).build();
                                    materialEditText.setTag(timePickerView);
                                }
                                timePickerView.show();
                            }
                        });
                        break;
                    case 6:
                        materialEditText.setFocusable(false);
                        String title = getString(R.string.hint_customize_input_6, customize.getName());
                        materialEditText.setHint(title);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choices come from the field's value list; picking one writes it
                                // into the field, and the text watcher copies it into the value.
                                CustomizeValueDialog customizeDialog = (CustomizeValueDialog) materialEditText.getTag();
                                if (customizeDialog == null) {
                                    customizeDialog = new CustomizeValueDialog();
                                    customizeDialog.setNewData(customize.getListValue());
                                    customizeDialog.setTitle(customize.getName());
                                    customizeDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                        @Override
                                        public void onClick(String value) {
                                            materialEditText.setText(value);
                                        }
                                    });
                                    materialEditText.setTag(customizeDialog);
                                }
                                customizeDialog.show(getSupportFragmentManager(), customize.getId());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
            // Hidden rows stay in the list, so their values are still sent with the extend JSON.
            if (showDriver != 2) {
                editorView.setVisibility(View.GONE);
            }
            String managerPos = customize.getDriverPos();
            // Stays -1 when no anchor applies, which sends the row to the custom area.
            int index = -1;
            // A field with no position (null) is switched on as "". Any value not listed, or an
            // anchor that is not a direct child of mContainer, leaves index at -1.
            switch (managerPos == null ? "" : managerPos) {
                case "startStop":
                    index = mContainer.indexOfChild(mStartPoint);
                    break;
                case "endStop":
                    index = mContainer.indexOfChild(mEndPoint);
                    break;
                case "startDate":
                case "startTime":
                    index = mContainer.indexOfChild(mSTime);
                    break;
                case "endDate":
                case "endTime":
                    index = mContainer.indexOfChild(mETime);
                    break;
                case "customerName":
                    index = mContainer.indexOfChild(mCustomerName);
                    break;
                case "contactsName":
                    index = mContainer.indexOfChild(mContactsName);
                    break;
                case "contactsPhone":
                    index = mContainer.indexOfChild(mContactsPhone);
                    break;
                case "driverMessage":
                    index = mContainer.indexOfChild(mDriverMessage);
                    break;
                case "orderType":
                    index = mContainer.indexOfChild(mOrderType);
                    break;
            }
            // No anchor: the row goes to the custom area in either pass. An anchor in the second
            // pass: inserted one place past the anchor. An anchor in the first pass: the field is
            // deferred and this row discarded.
            if (index == -1) {
                mCustomLayout.addView(editorView);
            } else if (isAddManagerPos) {
                mContainer.addView(editorView, ++index);
            } else {
                managerPosList.add(customize);
            }
        }
        // The full list, anchored fields included, becomes mCustomLayout's tag only in the first
        // pass; that is the list extendCustomize reads.
        if (!isAddManagerPos) {
            mCustomLayout.setTag(customizeList);
            if (managerPosList.size() > 0) {
                Collections.reverse(managerPosList);
                addCustomizeEditor(managerPosList, true);
            }
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // An update success is handled first and ends the screen; only a fetch response fills the
        // form.
        if (resp.isSuccess()) {
            if (req instanceof UpdateSchedulingReq) {
                setResult(Constants.ReloadCode);
                finish();
                return;
            }
            if (resp instanceof GetSchedulingFromIdResp) {
                final OpenScheduling model = ((GetSchedulingFromIdResp) resp).getData();
                mCustomerName.setText(model.getCustomerName());
                mContactsName.setText(model.getContactsName());
                final String phone = model.getContactsPhone();
                mContactsPhone.setText(phone);
                // The phone field only dials when a number was loaded.
                if (!TextUtils.isEmpty(phone)) {
                    mContactsPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.dial(EditorTaskActivity.this, phone);
                        }
                    });
                }
                mOrderType.setText(model.getOrderType());
                mStartPoint.setText(model.getStartStop());
                mEndPoint.setText(model.getEndStop());
                mStartDateVal = model.getStartDate();
                mStartTimeVal = model.getStartTime();
                // Display text is "date time" built from the separate parts, the same shape the
                // pickers in onClick write.
                StringBuilder buffer = new StringBuilder();
                buffer.append(mStartDateVal).append(" ").append(mStartTimeVal);
                mSTime.setText(buffer);
                mEndDateVal = model.getEndDate();
                mEndTimeVal = model.getEndTime();
                buffer = new StringBuilder();
                buffer.append(mEndDateVal).append(" ").append(mEndTimeVal);
                mETime.setText(buffer);
                mDriverMessage.setText(model.getDriverMessage());
                // Clears earlier custom rows before rebuilding; with no extension block the tag is
                // never set, and extendCustomize then returns "".
                mCustomLayout.removeAllViews();
                OpenExtend extend = model.getOpenExtend();
                if (extend != null) {
                    addCustomizeEditor(extend.getCustomize(), false);
                }
                OpenRoute route = model.getRouteDetail();
                mWaysLayout.removeAllViews();
                if (route != null) {
                    List<String> names = route.getWaysNames();
                    List<String> arrDates = route.getArrDates();
                    List<String> arrTimes = route.getArrTimes();
                    // Waypoints are display only. When arrDates is present, arrTimes is read at
                    // the same index, so both lists must hold at least as many entries as names.
                    if (names != null && names.size() > 0) {
                        LayoutInflater inflater = LayoutInflater.from(this);
                        for (int i = 0; i < names.size(); i++) {
                            View view = inflater.inflate(R.layout.item_ways, mWaysLayout, false);
                            EditText stime = view.findViewById(R.id.ways_time);
                            // With no arrival dates the time row is hidden on every stop.
                            if (arrDates == null) {
                                view.findViewById(R.id.ways_time_layout).setVisibility(View.GONE);
                            } else {
                                stime.setText(new StringBuilder().append(arrDates.get(i)).append(" ").
                                        append(arrTimes.get(i)));
                            }
                            MaterialEditText waysPoint = view.findViewById(R.id.ways_point);
                            waysPoint.setText(names.get(i));
                            waysPoint.setEnabled(false);
                            waysPoint.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
                            mWaysLayout.addView(view);
                        }
                    }
                }
            }
        } else {
            // A failed fetch or update shows the server message and leaves the screen open.
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    protected String extendCustomize() {
        // Tag set by the first pass of addCustomizeEditor; the objects inside carry the latest
        // edits.
        List<OpenCustomize> dataList = (List<OpenCustomize>) mCustomLayout.getTag();
        // A task loaded without an extension block has no custom fields, so no extend is sent.
        if (dataList == null) {
            return "";
        }
        // At most one upload starts per call: the first image whose value is non-empty and does
        // not start with "http" is uploaded and the method returns at once. With two local images
        // a save takes three passes: two uploads, then the request.
        for (OpenCustomize customize : dataList) {
            if (customize.getType() == 7) {
                //校验是否选择图片，否则上传图片到OSS
                String imagePath = customize.getValue();
                if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
                    onUploadImage(customize);
                    return CUSTOMIZE_UPLOAD;
                }
            }
        }
        JSONObject extend = new JSONObject();
        String extendJson = "";
        try {
            // model2JsonStr yields JSON text, so it is parsed into an array first and customize
            // stays a raw array with its values escaped: {"customize":[{"a":1}]}.
            extend.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(dataList)));
            extendJson = extend.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extendJson;
    }

    /**
     * Uploads one image field's local file and, on success, resumes the save from the start.
     */
    private void onUploadImage(final OpenCustomize customize) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        // The helper is shared, so setting the listener on every call rebinds the callback to the
        // field being uploaded now.
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String objectKey) {
                // The uploaded file's URL replaces the local path. The next extendCustomize pass then
                // skips this item only if that URL is empty or starts with "http".
                customize.setValue(url);
                // Re-runs the name checks and extendCustomize, which moves on to the next local
                // image or sends the request.
                addSaveTask();
            }

            @Override
            public void onError() {
                // The save stops here; the field keeps its local path, so the next submit tries
                // this upload again.
                ToastUtil.error(EditorTaskActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });
        String path = customize.getValue();
        // A blocking progress is shown before the async put; the error branch dismisses it, and on
        // success addSaveTask shows it again for the request.
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(path);
    }

    /**
     * Checks start and end names, builds the extend JSON and sends the update; it runs from the
     * submit button and again after each successful image upload.
     */
    private void addSaveTask() {
        String startName = mStartPoint.getText().toString().trim();
        if (TextUtils.isEmpty(startName)) {
            // The field's hint text serves as the error message.
            ToastUtil.error(this, mStartPoint.getHint().toString());
            return;
        }
        String endName = mEndPoint.getText().toString().trim();
        if (TextUtils.isEmpty(endName)) {
            ToastUtil.error(this, mEndPoint.getHint().toString());
            return;
        }
        //出发日期
        String startDate = mStartDateVal;
        //出发时间
        String startTime = mStartTimeVal;
        //到达日期
        String endDate = mEndDateVal;
        //到达时间
        String endTime = mEndTimeVal;
        // Built after the name checks, so a form with a blank start or end never starts an upload.
        String extend = extendCustomize();
        // An upload is in flight; the save resumes from the upload's success callback.
        if (CUSTOMIZE_UPLOAD.equals(extend)) {
            return;
        }
        UpdateSchedulingReq request = new UpdateSchedulingReq();
        // Same intent extra as onInitValue, so the update targets the task that was loaded.
        request.setSchedulingId(getIntent().getStringExtra(EditorTaskActivity.class.getSimpleName()));
        request.setStartName(startName);
        request.setEndName(endName);
        request.setStartDate(startDate);
        request.setStartTime(startTime);
        request.setEndDate(endDate);
        request.setEndTime(endTime);
        request.setExtend(extend);
        showProgressLoading(false, false);
        // The response comes back to onResult, which finishes the screen on success.
        Cheoa.getSession().updateScheduling(request, this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.s_time:
                // The pickers offer year, month, day, hour and minute; a selection stores the
                // separate date and time parts and rebuilds the display text, which addSaveTask
                // later sends.
                if (mStartTimePicker == null) {
                    mStartTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mStartDateVal = DateUtil.getYYYY_MM_DD(date.getTime());
                            mStartTimeVal = DateUtil.getHHmm(date.getTime());
                            StringBuilder buffer = new StringBuilder();
                            buffer.append(mStartDateVal).append(" ").append(mStartTimeVal);
                            mSTime.setText(buffer);
                        }
                    }).setTitleText(getString(R.string.label_add_scheduling_travel_s_time))
                            .setType(new boolean[]{true, true, true, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(this);
                mStartTimePicker.show();
                break;
            case R.id.e_time:
                if (mEndTimePicker == null) {
                    mEndTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mEndDateVal = DateUtil.getYYYY_MM_DD(date.getTime());
                            mEndTimeVal = DateUtil.getHHmm(date.getTime());
                            StringBuilder buffer = new StringBuilder();
                            buffer.append(mEndDateVal).append(" ").append(mEndTimeVal);
                            mETime.setText(buffer);
                        }
                    }).setTitleText(getString(R.string.label_add_scheduling_travel_e_time))
                            .setType(new boolean[]{true, true, true, true, true, false})
                            .setSubmitColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .setCancelColor(ContextCompat.getColor(this, R.color.defaultColorPrimary))
                            .build();
                }
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(this);
                mEndTimePicker.show();
                break;
            case R.id.start_point:
                // Opens the stop list with -1 under its own simple-name key; the chosen stop comes
                // back through onActivityResult under STOP_ADDRESS.
                startActivityForResult(new Intent(this, ListStopActivity.class).
                        putExtra(ListStopActivity.class.getSimpleName(), -1), STOP_ADDRESS);
                break;
            case R.id.submit:
                addSaveTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a missing intent or stop leaves the start point unchanged,
        // and the stop is read under the key named after StickyRecyclerActivity.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择的站点填入起点
        if (requestCode == STOP_ADDRESS && data != null) {
            OpenStop stop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (stop != null) {
                mStartPoint.setText(stop.getStopName());
            }
        }
    }
}
