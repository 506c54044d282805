/*
 * Loads one scheduled goods record by the id passed in the launching intent, fills the form with
 * it and builds one row per custom field, then saves the driver's edits back. Each custom field
 * object is shared between its row and the save step: text rows write into it through a watcher,
 * and image rows keep their adapter on it. Saving uploads local images one at a time and reruns
 * the save after each upload, so the goods request is sent only once every image path is remote.
 * When the save was started from the status button, a status update follows it before the screen
 * closes with a reload result.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.R;
import com.pingan.driver.adapter.OtherImageAdapter;
import com.pingan.driver.dialog.CalendarDialog;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.dialog.CustomizeValueDialog;
import com.pingan.driver.factory.GalleryImageFactory;
import com.pingan.driver.factory.OSSHelper;
import com.pingan.driver.utils.Constants;
import com.pingan.driver.utils.DateUtil;
import com.pingan.driver.view.MaterialEditTextClear;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetGoodsFromCodeReq;
import com.work.api.open.model.GetGoodsFromCodeResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulingCargoGoodsEditorActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContactsName;
    private EditText mGoodsName;
    private EditText mGoodsCode;
    private EditText mGoodsSpec;
    private EditText mGoodsQuantity;
    private EditText mGoodsWeight;
    private EditText mGoodsPrice;
    private EditText mStartPoint;
    private EditText mEndPoint;
    private LinearLayout mCustomLayout;
    private TextView mSubmit;
    private View mStatus;

    /**
     * Set before each save to choose what follows a successful goods save: false closes the
     * screen, true sends the status update first.
     */
    private boolean isUpdateStatus;

    /**
     * Record returned by the load request; it stays null until that response arrives, which
     * addSaveTask checks before saving.
     */
    private OpenScheduling mGoods;
    /**
     * Item passed in the intent under this class's simple name; its id drives both the load
     * request and the saved goods id, so the activity needs this extra to start.
     */
    private OpenScheduling mSchedulingItem;
    /**
     * Created on the first image upload and reused; its listener is replaced for each upload so
     * the callback updates the right photo.
     */
    private OSSHelper mOSSHelper;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mContactsName = findViewById(R.id.contacts_name);
        mGoodsName = findViewById(R.id.goods_name);
        mGoodsCode = findViewById(R.id.goods_code);
        mGoodsSpec = findViewById(R.id.goods_spec);
        mGoodsQuantity = findViewById(R.id.goods_quantity);
        mGoodsWeight = findViewById(R.id.goods_weight);
        mGoodsPrice = findViewById(R.id.goods_price);
        mStartPoint = findViewById(R.id.start_point);
        mEndPoint = findViewById(R.id.end_point);
        mCustomLayout = findViewById(R.id.custom_layout);
        mSubmit = findViewById(R.id.submit);
        mStatus = findViewById(R.id.update_status);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        mSchedulingItem = (OpenScheduling) getIntent().getSerializableExtra(SchedulingCargoGoodsEditorActivity.class.getSimpleName());

        mSubmit.setOnClickListener(this);
        mStatus.setOnClickListener(this);
        findViewById(R.id.select_stop_start).setOnClickListener(this);
        findViewById(R.id.select_stop_end).setOnClickListener(this);
        findViewById(R.id.scan_code).setOnClickListener(this);

        // A loading indicator stays up while the goods load; the response is handled in onResult,
        // which fills the form.
        showProgressLoading(false, false);
        GetGoodsFromCodeReq goodsCodeReq = new GetGoodsFromCodeReq();
        goodsCodeReq.setId(mSchedulingItem.getId());
        Cheoa.getSession().getGoodsFromId(goodsCodeReq, this);

        setTitleName(R.string.label_editor_goods);
    }

    @Override
    public void onClick(View v) {
        // The request codes started here are matched again in onActivityResult: 1 for the scanned
        // code, 2 for the start stop, 3 for the end stop.
        switch (v.getId()) {
            case R.id.submit: //货物保存
                // A plain save closes the screen after it succeeds.
                isUpdateStatus = false;
                addSaveTask();
                break;
            case R.id.update_status: //货物状态修改
                // The status change runs only after confirmation; it first saves the form, and
                // onResult sends the status request once the save succeeds.
                ConfirmDialog confirmDialog = new ConfirmDialog().setContent(R.string.text_goods_take_complete);
                confirmDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isUpdateStatus = true;
                        addSaveTask();
                    }
                });
                confirmDialog.show(getSupportFragmentManager(), "confirm");
                break;
            case R.id.scan_code: //扫码
                startActivityForResult(new Intent(this, ScanQRCodeActivity.class), 1);
                break;
            case R.id.select_stop_start: //选择起点
                startActivityForResult(new Intent(this, ListStopActivity.class), 2);
                break;
            case R.id.select_stop_end: //选择终点
                startActivityForResult(new Intent(this, ListStopActivity.class), 3);
                break;
        }
    }

    /**
     * 更新货物状态
     */
    private void updateGoods() {
        // Sends goods status 64 for the loaded goods, taking ids from both the loaded record and
        // the intent item; its success response closes the screen in onResult.
        UpdateSchedulingStatusReq statusReq = new UpdateSchedulingStatusReq();
        statusReq.setGoodsStatus(64);
        statusReq.setId(mGoods.getId());
        statusReq.setDriverTaskId(mSchedulingItem.getDriverId());
        statusReq.setManagerTaskId(mGoods.getManagerTaskId());
        showProgressLoading(false, false);
        Cheoa.getSession().updateStatus(statusReq, this);
    }

    /**
     * Collects the form into a goods request and sends it, or returns early without sending while
     * a custom image uploads, in which case the upload callback calls this method again. Example:
     * two local images take three calls, the first two each starting one upload and the third
     * sending the request.
     */
    private void addSaveTask() {
        // Nothing is saved until the goods have loaded; a failed load leaves the screen empty.
        if (mGoods == null) {
            return;
        }
        String goodsName = mGoodsName.getText().toString().trim();
        String goodsCode = mGoodsCode.getText().toString().trim();
        String goodsQuantity = mGoodsQuantity.getText().toString().trim();
        String goodsWeight = mGoodsWeight.getText().toString().trim();
        String startPoint = mStartPoint.getText().toString().trim();
        String endPoint = mEndPoint.getText().toString().trim();

        GoodsReq goodsReq = new GoodsReq();
        goodsReq.setGoodsId(mSchedulingItem.getId());
        goodsReq.setGoodsName(goodsName);
        goodsReq.setGoodsCode(goodsCode);
        goodsReq.setQuantity(goodsQuantity);
        goodsReq.setWeight(goodsWeight);
        goodsReq.setStartName(startPoint);
        goodsReq.setEndName(endPoint);
        goodsReq.setContactsTaskId(mGoods.getContactsTaskId());

        // The custom field list was stored on the layout's tag in the same response handling that
        // set mGoods.
        String param = extendCustomize((List<OpenCustomize>) mCustomLayout.getTag());
        if ("customize_upload".equals(param)) { //存在图片自定义，要异步提交，等待完成后再提交
            return;
        }
        // Only the name, code, quantity, weight and both points are read back from the form; spec,
        // price and contacts name are shown but not sent.
        goodsReq.setExtend(param);

        showProgressLoading(false, false);
        Cheoa.getSession().updateGoodsByDriver(goodsReq, this);
    }

    /**
     * Prepares every image field (type 7) for saving and returns the whole list as JSON text, or
     * the marker "customize_upload" when it had to start an upload. Paths are checked in adapter
     * order; the first one not starting with http starts an upload and stops the scan, so at most
     * one upload starts per call. Other fields are serialized as their watchers left them.
     */
    protected String extendCustomize(List<OpenCustomize> customizes) {
        for (OpenCustomize customize : customizes) {//保存自定义信息
            if (customize.getType() == 7) {
                // The adapter was attached to the field when its row was built in onResult.
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) customize.getObj();
                StringBuilder value = new StringBuilder();

                List<PhotoInfo> photoInfoList = otherImageAdapter.getImageDataList();
                for (PhotoInfo info : photoInfoList) {
                    String imgPath = info.getPhotoPath();
                    // Blank entries, such as the extra empty photo added when loading, are
                    // skipped.
                    if (TextUtils.isEmpty(imgPath)) {
                        continue;
                    }

                    if (!imgPath.startsWith("http")) { //图片没有上传
                        onUploadImage(info);
                        return "customize_upload";
                    } else {
                        value.append(imgPath).append(";");
                    }
                }
                // Each path was followed by a semicolon, so the last one is removed: paths A and B
                // give "A;B;" and then "A;B".
                if (value.length() > 0) {
                    value.delete(value.length() - 1, value.length());
                    customize.setImage(value.toString());
                } else {
                    customize.setImage("");
                    customize.setValue("");
                }
            }
        }

        // The customize list is serialized to JSON text and parsed into an array, so it goes into
        // the object as a raw array with its values escaped: {"customize":[{"a":1}]}.
        JSONObject object = new JSONObject();
        String param = "";
        // If building the JSON fails, the exception is printed and the empty string is returned
        // and set as the extend value.
        try {
            object.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(customizes)));

            param = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return param;
    }

    /**
     * Uploads one local photo and, on success, replaces its path with the returned URL so the next
     * addSaveTask pass sees it as uploaded and moves on. On error a toast is shown, the progress
     * is hidden and the save stops; the photo keeps its local path, so the next save tries it
     * again.
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String objectKey) {
                photoInfo.setPhotoPath(url);
                addSaveTask();
            }

            @Override
            public void onError() {
                ToastUtil.error(SchedulingCargoGoodsEditorActivity.this, R.string.toast_file_upload_error);
                dismissProgress();
            }
        });

        String imgPath = photoInfo.getPhotoPath();
        showProgressLoading(false, false);
        mOSSHelper.asyncPut(imgPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the form unchanged.
        if (data == null) {
            return;
        }

        if (requestCode == 1) {
            String result = data.getStringExtra(ScanQRCodeActivity.class.getSimpleName());
            mGoodsCode.setText(result);
            // The cursor is moved to the end of the scanned code.
            mGoodsCode.setSelection(mGoodsCode.getText().length());
        } else if (requestCode == 2 || requestCode == 3) {
            // The chosen stop is read under StickyRecyclerActivity's simple name; request code 2
            // fills the start point and 3 the end point.
            OpenStop stop = (OpenStop) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            if (stop != null) {
                (requestCode == 2 ? mStartPoint : mEndPoint).setText(stop.getStopName());
            }
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // A failed response of any request only shows the server message; the form and flags stay
        // as they were.
        if (resp.isSuccess()) {
            if (resp instanceof GetGoodsFromCodeResp) {
                mGoods = ((GetGoodsFromCodeResp) resp).getData();
                // Status 16 switches the title, shows the status button and restyles submit; for
                // other statuses this code leaves the status button's visibility untouched.
                if (mGoods.getGoodsStatus() == 16) {
                    setTitleName(R.string.activity_schedulinggoodseditor_16);
                    mStatus.setVisibility(View.VISIBLE);

                    mSubmit.setBackgroundResource(R.drawable.shape_bg_f4_border_2da0f0_radius_5);
                    mSubmit.setTextColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                }

                mContactsName.setText(mGoods.getContactsName());
                mGoodsName.setText(mGoods.getGoodsName());
                mGoodsCode.setText(mGoods.getGoodsCode());
                mGoodsSpec.setText(mGoods.getSpec());
                mGoodsQuantity.setText(mGoods.getQuantity());
                mGoodsWeight.setText(mGoods.getWeight());
                mGoodsPrice.setText(mGoods.getPrice());
                mStartPoint.setText(mGoods.getStartName());
                mEndPoint.setText(mGoods.getEndName());

                // Rows are cleared first, so rebuilding from a fresh response never stacks them.
                mCustomLayout.removeAllViews();
                List<OpenCustomize> customizes = mGoods.getOpenExtend().getCustomize();
                // The list is kept on the layout's tag so addSaveTask serializes these same
                // objects, including the values the rows write into them.
                mCustomLayout.setTag(customizes);

                for (final OpenCustomize customize : customizes) {
                    //展示类型
                    int showDriver = customize.getShowDriver();
                    //是否可编辑
                    int driverEdit = customize.getDriverEdit();
                    String value = customize.getValue();
                    int isRequired = customize.getIsRequired();
                    int type = customize.getType();

                    View view;
                    if (type == 7) { //图片
                        view = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                        TextView textView = view.findViewById(R.id.name);
                        textView.setText(customize.getName());

                        RecyclerView recyclerView = view.findViewById(R.id.other_recycler_view);
                        // Horizontal list in reversed layout order, spaced by transparent
                        // dividers.
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
                        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
                        OtherImageAdapter adapter = GalleryImageFactory.onSelectMultiImage(customize.getMaxPicCount()); //最大图片上传数
                        // Only driverEdit 2 allows changing images; any other value makes the list
                        // read-only, and the same rule disables text rows below.
                        adapter.setReadonly(driverEdit != 2);
                        recyclerView.setAdapter(adapter);
                        // Stored on the field so extendCustomize can read the photos back at save
                        // time.
                        customize.setObj(adapter);

                        final String imgValue = customize.getImage();
                        // Stored images are a semicolon-separated path list; "A;B" with a limit of
                        // 3 gives photos A and B plus one blank entry, while a full list gets no
                        // blank entry. With no stored images the adapter keeps whatever the
                        // factory gave it.
                        if (!TextUtils.isEmpty(imgValue)) {
                            String[] imgValues = imgValue.split(";");
                            List<String> imgList = new ArrayList<>(Arrays.asList(imgValues));
                            List<PhotoInfo> infoList = new ArrayList<>();

                            for (String url : imgList) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.setPhotoPath(url);
                                infoList.add(photoInfo);
                            }

                            if (infoList.size() < customize.getMaxPicCount()) {
                                infoList.add(new PhotoInfo());
                            }
                            adapter.setNewData(infoList);
                        }
                    } else {
                        view = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);

                        final MaterialEditTextClear materialEditText = view.findViewById(R.id.customize_editor);
                        // Bit 0 of isRequired marks the field as required, giving the editor a
                        // one-character minimum.
                        if ((isRequired & 1) > 0) {
                            materialEditText.setMinCharacters(1);
                        }

                        // A null value becomes empty text.
                        value = TextUtils.isEmpty(value) ? "" : value;
                        materialEditText.setText(value);
                        // The watcher is added after the initial text is set; every later change,
                        // whether typed or set by a picker below, is trimmed and stored on the
                        // field.
                        materialEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                customize.setValue(editable.toString().trim());
                            }
                        });

                        String typeValue;
                        //自定义类型:1：文本，2：整数，3：数字，4：日期，5：时间，6：下拉列表选择，7：图片
                        materialEditText.setFloatingLabelText(customize.getName());
                        // Rows whose driverEdit is not 2 are disabled and greyed.
                        if (driverEdit != 2) {
                            materialEditText.setEnabled(false);
                            materialEditText.setMetTextColor(ContextCompat.getColor(this,R.color.color_999999));
                        }
                        // Types 4, 5 and 6 are not focusable and open a picker on tap; types 1, 2,
                        // 3 and 8 are typed directly, with 2 and 8 limited to whole numbers and 3
                        // using a digits listener that allows a decimal point but no sign.
                        switch (type) {
                            case 1:
                                materialEditText.setAlwaysCleanBtn(false);
                                typeValue = getString(R.string.hint_customize_input_1, customize.getName());
                                materialEditText.setHint(typeValue);
                                break;
                            case 2:
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(R.string.hint_customize_input_2);
                                materialEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                                break;
                            case 3:
                                materialEditText.setAlwaysCleanBtn(false);
                                materialEditText.setHint(R.string.hint_customize_input_3);
                                materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                                break;
                            case 4:
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(R.string.hint_customize_input_4);
                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog is created on first tap and cached in the
                                        // editor's tag, so later taps reuse it.
                                        CalendarDialog calendarDialog = (CalendarDialog) materialEditText.getTag();
                                        if (calendarDialog == null) {
                                            calendarDialog = CalendarDialog.newInstance(SchedulingCargoGoodsEditorActivity.this, false);
                                            final CalendarDialog finalCalendarDialog = calendarDialog;
                                            calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                                @Override
                                                public void onSelectDate(int year, int month, int day) {
                                                    super.onSelectDate(year, month, day);

                                                    // The month from the listener is passed on plus one
                                                    // before formatting.
                                                    String dateStr = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                                    materialEditText.setText(dateStr);
                                                    finalCalendarDialog.dismiss();
                                                }
                                            });
                                            materialEditText.setTag(calendarDialog);
                                        }

                                        // If the field already holds a date, it is parsed and
                                        // preselected in the calendar.
                                        String date = String.valueOf(materialEditText.getText()).trim();
                                        if (!TextUtils.isEmpty(date)) {
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTimeInMillis(DateUtil.getLongTime(date));
                                            calendarDialog.setSelectDay(calendar);
                                        }
                                        // The field id serves as the fragment tag.
                                        calendarDialog.show(getSupportFragmentManager(), customize.getId());
                                    }
                                });

                                break;
                            case 5:
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(R.string.hint_customize_input_5);

                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The keyboard is hidden before the picker appears.
                                        KeyboardUtils.hideSoftInput(SchedulingCargoGoodsEditorActivity.this);

                                        TimePickerView pickerView = (TimePickerView) materialEditText.getTag();
                                        if (pickerView == null) {
                                            // Like the date dialog, the time picker is built on
                                            // first tap and cached in the tag; only its hour and
                                            // minute columns are enabled, and the chosen time is
                                            // written as hours and minutes.
                                            pickerView = new TimePickerBuilder(SchedulingCargoGoodsEditorActivity.this, new OnTimeSelectListener() {
                                                @Override
                                                public void onTimeSelect(Date date, View v) {
                                                    String sDateTime = DateUtil.getHHmm(date.getTime());
                                                    materialEditText.setText(sDateTime);
                                                }
                                            })
                                                    .setTitleText(getString(R.string.hint_customize_input_5))
                                                    .setType(new boolean[]{false, false, false, true, true, false})
                                                    .setSubmitColor(ContextCompat.getColor(SchedulingCargoGoodsEditorActivity.this, R.color.defaultColorPrimary))//确定按钮文字颜色
                                                    .setCancelColor(ContextCompat.getColor(SchedulingCargoGoodsEditorActivity.this, R.color.defaultColorPrimary))//取消按钮文字颜色
                                                    .build();

                                            materialEditText.setTag(pickerView);
                                        }

                                        pickerView.show();
                                    }
                                });
                                break;
                            case 6:
                                materialEditText.setFocusable(false);
                                materialEditText.setHint(getString(R.string.hint_customize_input_6, customize.getName()));
                                materialEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The option dialog is filled once from the field's list
                                        // values and cached in the tag; a choice becomes the
                                        // field's text, which the watcher stores.
                                        CustomizeValueDialog customizeValueDialog = (CustomizeValueDialog) materialEditText.getTag();
                                        if (customizeValueDialog == null) {
                                            customizeValueDialog = new CustomizeValueDialog();
                                            customizeValueDialog.setNewData(customize.getListValue());
                                            customizeValueDialog.setTitle(customize.getName());
                                            customizeValueDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                                @Override
                                                public void onClick(String result) {
                                                    materialEditText.setText(result);
                                                }
                                            });
                                            materialEditText.setTag(customizeValueDialog);
                                        }
                                        customizeValueDialog.show(getSupportFragmentManager(), customize.getId());
                                    }
                                });
                                break;
                            // Type 8 uses the text hint with number-only input.
                            case 8:
                                materialEditText.setAlwaysCleanBtn(false);
                                typeValue = getString(R.string.hint_customize_input_1, customize.getName());
                                materialEditText.setHint(typeValue);
                                materialEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                                break;
                        }
                    }

                    // Rows whose showDriver is not 2 are hidden but still added, and their fields
                    // stay in the list, so they are saved unchanged.
                    if (showDriver != 2) {
                        view.setVisibility(View.GONE);
                    }
                    mCustomLayout.addView(view);
                }
            } else if (req instanceof GoodsReq) { //保存
                if (isUpdateStatus) { //状态更新
                    updateGoods();
                } else {
                    setResult(Constants.ReloadCode);
                    finish();
                }
            } else if (req instanceof UpdateSchedulingStatusReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
