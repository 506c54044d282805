/*
 * Merges goods into a driver task after collecting the extra fields the server defines for it.
 * onInitValue asks for those field definitions, and onResult turns the answer into one row per
 * definition in mCustomLayout and stores the list in that layout's tag; each row writes edits back
 * into its OpenCustomize model. Confirming, after a confirm dialog, runs addSaveTask, which
 * serialises the models through extendCustomize and sends the merge request, but first uploads any
 * local image one at a time and re-enters addSaveTask after each upload. setDriverTaskId,
 * setGoodsId and setActivity supply the values used by the request, the progress display and the
 * result handling.
 */
package com.pingan.driver.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.pingan.driver.adapter.OtherImageAdapter;
import com.pingan.driver.factory.GalleryImageFactory;
import com.pingan.driver.factory.OSSHelper;
import com.pingan.driver.utils.Constants;
import com.pingan.driver.utils.DateUtil;
import com.pingan.driver.view.MaterialEditTextClear;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.MergeDriverTaskReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.util.KeyboardUtils;
import com.work.util.ScreenUtils;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MergeGoodsDialog extends BaseDialog implements OnResultDataListener, View.OnClickListener {

    private String driverTaskId;
    private String goodsId;
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    private LinearLayout mCustomLayout;
    private EditText mRemark;
    private OSSHelper mOSSHelper;

    @Override
    public void onInitView() {
        super.onInitView();
        mInflater = getLayoutInflater();
        mCustomLayout = findViewById(R.id.custom_layout);
        mRemark = findViewById(R.id.remark);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        ScrollView scrollView = findViewById(R.id.content_view);
        // The scroll area is sized to 70% of the screen height, so a 2000 px screen gives 1400 px.
        int screenHeight = (int) (ScreenUtils.getScreenHeight(getDialogContext()) * 0.7f);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = screenHeight;
    }

    @Override
    public void onInitValue() {
        super.onInitValue();

        ListCustomizeReq req = new ListCustomizeReq();
        req.setIsMerge(1);
        req.setUseType(2);
        // The answer comes back through onResult, which builds the editor rows from it.
        Cheoa.getSession().listCustomize(req, this);
    }

    /**
     * Builds one row per definition and adds it to mCustomLayout in list order, then stores the
     * whole list as the layout's tag for addSaveTask. Type 7 gets an image strip whose adapter is
     * kept in the model's obj, and every other type gets a text field whose edits are copied,
     * trimmed, into the model's value. A row is editable only when driverEdit is 2 and visible
     * only when showDriver is 2.
     */
    protected void addCustomizeEditor(List<OpenCustomize> data) {
        for (final OpenCustomize model : data) {
            int show = model.getShowDriver();
            int edit = model.getDriverEdit();
            int isRequired = model.getIsRequired();
            int type = model.getType();
            String text = model.getValue();
            final View itemView;
            if (type == 7) {
                itemView = mInflater.inflate(R.layout.scheduling_customize_img, mCustomLayout, false);
                TextView name = itemView.findViewById(R.id.name);
                name.setText(model.getName());

                RecyclerView recyclerView = itemView.findViewById(R.id.other_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext(), LinearLayoutManager.HORIZONTAL, true));
                VerticalDividerItemDecoration.Builder itemDecoration = new VerticalDividerItemDecoration.Builder(getDialogContext());
                itemDecoration.color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10);
                recyclerView.addItemDecoration(itemDecoration.build());

                OtherImageAdapter otherImageAdapter = GalleryImageFactory.onSelectMultiImage(model.getMaxPicCount());
                otherImageAdapter.setReadonly(edit != 2);
                recyclerView.setAdapter(otherImageAdapter);
                model.setObj(otherImageAdapter);

                String imgPath = model.getImage();
                if (!TextUtils.isEmpty(imgPath)) {
                    // Stored images are a semicolon-joined list: with "a;b" and a maximum of 3 the
                    // strip gets a, b and one empty PhotoInfo, while with a maximum of 2 no empty
                    // one is added.
                    List<String> stringList = new ArrayList<>(Arrays.asList(imgPath.split(";")));
                    List<PhotoInfo> photoInfos = new ArrayList<>();
                    for (String path : stringList) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(path);
                        photoInfos.add(photoInfo);
                    }
                    if (photoInfos.size() < model.getMaxPicCount()) {
                        photoInfos.add(new PhotoInfo());
                    }
                    otherImageAdapter.setNewData(photoInfos);
                }
            } else {
                itemView = mInflater.inflate(R.layout.scheduling_customize_editor, mCustomLayout, false);
                final MaterialEditTextClear materialEditText = itemView.findViewById(R.id.customize_editor);
                // The 2 bit of isRequired makes the field require at least one character, so
                // isRequired 3 sets it and 1 does not.
                if ((isRequired & 2) > 0) {
                    materialEditText.setMinCharacters(1);
                }
                // The stored value is set before the watcher is added, so filling the field does
                // not rewrite the model; later edits, including text set by the pickers below, do.
                materialEditText.setText(text);
                materialEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        model.setValue(s.toString().trim());
                    }
                });
                materialEditText.setFloatingLabelText(model.getName());
                if (edit != 2) {
                    materialEditText.setEnabled(false);
                }
                // Types 1, 2, 3 and 8, and types with no case here, are typed in directly; types
                // 4, 5 and 6 are made unfocusable and open a picker on tap.
                switch (type) {
                    case 1:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_1, model.getName()));
                        break;
                    case 2:
                    case 8:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_2);
                        materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 3:
                        materialEditText.setAlwaysCleanBtn(false);
                        materialEditText.setHint(R.string.hint_customize_input_3);
                        // DigitsKeyListener(false, true) accepts digits and a decimal point but no
                        // sign.
                        materialEditText.setKeyListener(new DigitsKeyListener(false, true));
                        break;
                    case 4:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_4);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The calendar is made on the first tap and cached in the field's
                                // tag, so later taps reuse it.
                                CalendarDialog calendarDialog = (CalendarDialog) materialEditText.getTag();
                                if (null == calendarDialog) {
                                    Calendar max = Calendar.getInstance();
                                    // The latest date is 30 December 2030.
                                    max.set(2030, Calendar.DECEMBER, 30);
                                    calendarDialog = CalendarDialog.newInstance(getDialogContext(), false)
                                            .setMax(max);
                                    final CalendarDialog finalCalendarDialog = calendarDialog;
                                    calendarDialog.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                                        @Override
                                        public void onSelectDate(int year, int month, int day) {
                                            super.onSelectDate(year, month, day);
                                            // The month received is raised by one before
                                            // formatting, so month 0 and day 5 are passed on as
                                            // month 1 and day 5.
                                            String text = DateUtil.getYYYMMDDForStr(year, month + 1, day);
                                            materialEditText.setText(text);
                                            finalCalendarDialog.dismiss();
                                        }
                                    });
                                    materialEditText.setTag(calendarDialog);
                                }
                                // An existing date in the field is parsed back so the calendar
                                // opens on it; an empty field leaves its selection unchanged.
                                String dateText = String.valueOf(materialEditText.getText()).trim();
                                if (!TextUtils.isEmpty(dateText)) {
                                    Calendar date = Calendar.getInstance();
                                    date.setTimeInMillis(DateUtil.getLongTime(dateText));
                                    calendarDialog.setSelectDay(date);
                                }
                                // The definition's id is used as the fragment tag, which keeps
                                // each field's dialog apart.
                                calendarDialog.show(getChildFragmentManager(), model.getId());
                            }
                        });
                        break;
                    case 5:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(R.string.hint_customize_input_5);
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is hidden first so it does not cover the time
                                // picker.
                                KeyboardUtils.hideSoftInput(materialEditText);
                                TimePickerView timePickerView = (TimePickerView) materialEditText.getTag();
                                if (null == timePickerView) {
                                    // The picker is built once and cached in the tag; its type
                                    // flags turn on only the hour and minute wheels, which matches
                                    // the HH:mm text that onTimeSelect writes into the field.
                                    timePickerView = new TimePickerBuilder(getDialogContext(), new OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            String text = DateUtil.getHHmm(date.getTime());
                                            materialEditText.setText(text);
                                        }
                                    }).setTitleText(getString(R.string.hint_customize_input_5))
                                            .setType(new boolean[]{false, false, false, true, true, false})
                                            .setSubmitColor(ContextCompat.getColor(getDialogContext(), R.color.defaultColorPrimary))
                                            .setCancelColor(ContextCompat.getColor(getDialogContext(), R.color.defaultColorPrimary))
                                            .build();
                                    materialEditText.setTag(timePickerView);
                                }
                                timePickerView.show();
                            }
                        });
                        break;
                    case 6:
                        materialEditText.setFocusable(false);
                        materialEditText.setHint(getString(R.string.hint_customize_input_6, model.getName()));
                        materialEditText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomizeValueDialog customizeValueDialog = (CustomizeValueDialog) materialEditText.getTag();
                                if (null == customizeValueDialog) {
                                    customizeValueDialog = new CustomizeValueDialog();
                                    // The options come from the definition's comma-separated
                                    // listValue, and choosing one writes it into the field and,
                                    // through the watcher, into the model.
                                    customizeValueDialog.setNewData(model.getListValue());
                                    customizeValueDialog.setTitle(model.getName());
                                    customizeValueDialog.setOnCustomizeClickListener(new CustomizeValueDialog.OnCustomizeClickListener() {
                                        @Override
                                        public void onClick(String value) {
                                            materialEditText.setText(value);
                                        }
                                    });
                                    materialEditText.setTag(customizeValueDialog);
                                }
                                customizeValueDialog.show(getChildFragmentManager(), model.getId());
                            }
                        });
                        break;
                }
            }
            // Rows whose showDriver is not 2 are hidden but still added, so their values still go
            // into the merge.
            if (show != 2) {
                itemView.setVisibility(View.GONE);
            }
            mCustomLayout.addView(itemView);
        }
        // The tag holds the same model objects the rows write into, and extendCustomize later
        // reads them from there.
        mCustomLayout.setTag(data);
    }

    /**
     * Returns either the JSON text {"customize":[...]} of all definitions, or the marker
     * "customize_upload" when an image must be uploaded first. For each type 7 definition it joins
     * the strip's uploaded paths, meaning those that start with http, using semicolons. The first
     * path that is not uploaded starts onUploadImage and ends the walk, and each later call redoes
     * the definitions from the start.
     */
    protected String extendCustomize(List<OpenCustomize> data) {
        for (OpenCustomize model : data) {
            if (model.getType() == 7) {
                OtherImageAdapter otherImageAdapter = (OtherImageAdapter) model.getObj();
                StringBuilder results = new StringBuilder();
                for (PhotoInfo photoInfo : otherImageAdapter.getImageDataList()) {
                    String path = photoInfo.getPhotoPath();
                    // Empty paths, such as the blank entry added to a strip below its maximum, are
                    // skipped.
                    if (TextUtils.isEmpty(path)) continue;
                    if (path.startsWith("http")) {
                        results.append(path).append(";");
                    } else {
                        // 回调成功后继续遍历
                        onUploadImage(photoInfo);
                        return "customize_upload";
                    }
                }
                if (results.length() > 0) {
                    // The trailing semicolon is cut off, so "u1;u2;" becomes "u1;u2".
                    model.setImage(results.substring(0, results.length() - 1));
                } else {
                    // A strip with no uploaded images clears both the image and the value.
                    model.setImage("");
                    model.setValue("");
                }
            }
        }
        JSONObject object = new JSONObject();
        String results = "";
        try {
            // model2JsonStr yields JSON text, parsed here so that customize is put as a raw array
            // with its values escaped: {"customize":[{"a":1}]}. On JSONException an empty string
            // is returned.
            object.put("customize", new JSONArray(ObjectMapperFactory.getObjectMapper().model2JsonStr(data)));
            results = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 图片上传 OSS 服务器
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        // The helper is made once from the activity and reused; its listener is replaced on every
        // call, so each upload updates its own PhotoInfo.
        if (null == mOSSHelper) {
            mOSSHelper = new OSSHelper(mActivity);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String objectKey) {
                // The local path is replaced by the returned URL, so the next pass of
                // extendCustomize counts this image as uploaded and moves on to the next local
                // one; with two local images this gives two uploads and then the merge request.
                photoInfo.setPhotoPath(url);
                addSaveTask();
            }

            @Override
            public void onError() {
                ToastUtil.error(getDialogContext(), R.string.toast_file_upload_error);
                // A failed upload ends the chain: the progress is closed and no merge request is
                // sent until confirm is pressed again.
                mActivity.dismissProgress();
            }
        });
        final String path = photoInfo.getPhotoPath();
        mActivity.showProgressLoading(false, false);
        mOSSHelper.asyncPut(path);
    }

    private void addSaveTask() {
        // The tag holds the list stored by addCustomizeEditor; until it has arrived nothing is
        // merged.
        if (mCustomLayout.getTag() == null) return;
        String extend = extendCustomize((List<OpenCustomize>) mCustomLayout.getTag());
        // The marker means an upload has started, and its success callback calls addSaveTask
        // again.
        if ("customize_upload".equals(extend)) return;
        MergeDriverTaskReq req = new MergeDriverTaskReq();
        req.setGoodsIds(goodsId);
        req.setDriverTaskId(driverTaskId);
        req.setRemark(mRemark.getText().toString().trim());
        req.setExtend(extend);
        mActivity.showProgressLoading(false, false);
        Cheoa.getSession().mergeDriverTask(req, this);
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        // Every answer, failures included, is passed to the activity before this dialog handles
        // it.
        mActivity.onResult(req, resp);
        if (resp.isSuccess()) {
            // The definitions answer is recognised by its response type and the merge answer by
            // its request type.
            if (resp instanceof ListCustomizeResp) {
                List<OpenCustomize> data = ((ListCustomizeResp) resp).getData();
                addCustomizeEditor(data);
            } else if (req instanceof MergeDriverTaskReq) {
                ToastUtil.success(mActivity, R.string.toast_task_merge_goods);
                // A successful merge returns Constants.ReloadCode to the activity's caller and
                // closes the activity.
                mActivity.setResult(Constants.ReloadCode);
                mActivity.finish();
            }
        } else {
            ToastUtil.warning(getDialogContext(), resp.getMessage());
        }
    }

    @Override
    public float widthRatio() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // The merge starts only when the confirm dialog's listener fires.
                new ConfirmDialog().setContent(R.string.text_cargo_confirm_merge).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSaveTask();
                    }
                }).show(getChildFragmentManager(), "merge_goods");
                break;
        }
    }

}
