/*
 * Collects a new expense (type, date, amount, optional vehicle and oil card, travel, content,
 * remark, up to five photos and an ordered list of approvers) and submits it as an AddExpenseReq.
 * The choice fields are filled by child activities started for a result, and each reply is stored
 * as display text plus the chosen id in the view's tag. On submit, any photo whose path does not
 * yet start with http is uploaded first, one at a time, and addExpense runs again after each
 * upload until every path is a URL. The approver list always ends with an empty OpenManager that
 * acts as the add entry, and that entry is dropped before sending.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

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
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenExpense;
import com.work.api.open.model.client.OpenManager;
import com.work.api.open.model.client.OpenOilCard;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;
import com.pelrono.db.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseAddActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, TextWatcher {

    /**
     * 费用类型
     */
    private static final int EXPENSE_TYPE = 1;

    /**
     * 车辆
     */
    private static final int VEHICLE = 2;

    /**
     * 管理者
     */
    private static final int MANAGER = 3;

    /**
     * 油卡
     */
    private static final int OIL_CARD = 5;

    /**
     * 其他照片最多
     */
    private static final int MAX_OTHER_IMG = 5;

    /**
     * Selections live in each view's tag rather than its text: addExpense reads the type and
     * vehicle ids back from mExpenseType and mVehicle.
     */
    private EditText mExpenseType, mDate, mVehicle, mTravel, mAmount, mContent, mRemark;
    private RecyclerView mOtherRecyclerView, mManagerView;
    /**
     * The photo list read on each submit click; uploads write URLs into these PhotoInfo objects so
     * that the next addExpense pass treats them as done.
     */
    private List<PhotoInfo> mOthers;
    /**
     * Holds the chosen approvers followed by one placeholder entry that has no id.
     */
    private ExpenseManagerAdapter mAdapter;
    /**
     * mOilCard keeps the picked card id in its tag; it is sent only while the field is visible.
     */
    private EditText mOilCard, mFuelAmount;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mExpenseType = findViewById(R.id.expense_type);
        mDate = findViewById(R.id.date);
        mVehicle = findViewById(R.id.vehicle);
        mTravel = findViewById(R.id.travel);
        mAmount = findViewById(R.id.amount);
        mContent = findViewById(R.id.content);
        mOtherRecyclerView = findViewById(R.id.other_recycler_view);
        mManagerView = findViewById(R.id.approval_view);
        mRemark = findViewById(R.id.remark);
        mFuelAmount = findViewById(R.id.fuel_amount);
        mOilCard = findViewById(R.id.oil_card);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        //管理者
        mManagerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mManagerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        mAdapter = new ExpenseManagerAdapter(null);
        mAdapter.setOnItemClickListener(this);
        // This empty OpenManager is the placeholder, so with no approvers picked the list has size
        // 1, which addExpense rejects.
        mAdapter.addData(new OpenManager());
        mManagerView.setAdapter(mAdapter);

        mExpenseType.setOnClickListener(this);
        // Changes to the type text drive afterTextChanged, which shows or hides the oil card
        // field.
        mExpenseType.addTextChangedListener(this);
        mDate.setOnClickListener(this);
        mVehicle.setOnClickListener(this);
        mOilCard.setOnClickListener(this);

        // The date defaults to today, so it passes the empty check unless the user clears it.
        mDate.setText(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));

        findViewById(R.id.submit).setOnClickListener(this);

        //其他照片
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        mOtherRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        // The photo adapter comes from GalleryImageFactory with a cap of MAX_OTHER_IMG; the submit
        // case casts it back to OtherImageAdapter to read the chosen photos.
        mOtherRecyclerView.setAdapter(GalleryImageFactory.onSelectMultiImage(MAX_OTHER_IMG));

        // Asks for the current user; the UpdateTokenResp branch of onResult then prefills the
        // vehicle from the reply.
        Cheoa.getSession().updateToken(this);


    }

    private CalendarDialog mCalendar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expense_type:
                startActivityForResult(new Intent(this, ExpenseTypeActivity.class), EXPENSE_TYPE);
                break;
            case R.id.date:
                // The dialog is built on the first tap and reused on later taps.
                if (mCalendar == null) {
                    mCalendar = CalendarDialog.newInstance(this, false);
                    mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectDate(int year, int month, int dayOfMonth) {
                            super.onSelectDate(year, month, dayOfMonth);
                            mCalendar.dismiss();
                            // The listener's month is shifted by one before formatting, so a
                            // callback month of 0 is formatted as 1.
                            mDate.setText(DateUtil.getYYYMMDDForStr(year, month + 1, dayOfMonth));
                        }
                    });
                }
                mCalendar.show(getSupportFragmentManager(), "date");
                break;
            case R.id.vehicle:
                startActivityForResult(new Intent(this, VehicleActivity.class).putExtra(StickyRecyclerActivity.class.getSimpleName(), true), VEHICLE);
                break;
            case R.id.submit:
                // The photo list is re-read on every submit, so photos added or removed since the
                // last attempt are picked up.
                OtherImageAdapter othersImg = (OtherImageAdapter) mOtherRecyclerView.getAdapter();
                if (othersImg != null) {
                    mOthers = othersImg.getImageDataList();
                }
                addExpense();
                break;
            case R.id.oil_card:
                startActivityForResult(new Intent(this, OilCardActivity.class).putExtra(OilCardActivity.class.getSimpleName(), true), OIL_CARD);
                break;
        }
    }

    /**
     * 添加费用
     */
    private void addExpense() {
        // 费用类型Id
        String typeId = (String) mExpenseType.getTag();
        // Validation stops at the first missing required field and shows that field's hint as the
        // error text.
        if (TextUtils.isEmpty(typeId)) {
            ToastUtil.error(this, mExpenseType.getHint().toString().trim());
            return;
        }
        // 费用时间
        String date = mDate.getText().toString();
        if (TextUtils.isEmpty(date)) {
            ToastUtil.error(this, mDate.getHint().toString());
            return;
        }
        // 金额
        String amount = mAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.error(this, mAmount.getHint().toString());
            return;
        }
        // 费用描述
        String content = mContent.getText().toString().trim();

        List<OpenManager> data = mAdapter.getData();
        // A size of 1 is only the placeholder, so at least one real approver is required.
        if (data.size() <= 1) {
            ToastUtil.error(this, R.string.toast_select_manager_empty);
            return;
        }

        // Runs on every pass, including each re-entry after an upload; an upload error dismisses
        // it.
        showProgressLoading(false, false);

        // Unused slots stay as empty strings, so the request always carries all five picture
        // fields.
        String photo1 = "", photo2 = "", photo3 = "", photo4 = "", photo5 = "";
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
        // Only the first local (non-http) photo is uploaded per pass, and then the method returns.
        // For example, if photo1 is already a URL and photo2 is a local path, photo2 is uploaded;
        // its success callback calls addExpense again, which now passes photo1 and photo2 and goes
        // on to check photo3.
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

        // The vehicle is optional: with no tag, its id is sent as an empty string.
        Object tag = mVehicle.getTag();
        String vehicleId = "";
        if (tag != null) {
            vehicleId = (String) tag;
        }

        String travel = mTravel.getText().toString();
        String remark = mRemark.getText().toString().trim();

        AddExpenseReq req = new AddExpenseReq();
        req.setTypeId(typeId);
        req.setDate(date);
        req.setAmount(amount);
        req.setFuelAmount(mFuelAmount.getText().toString().trim());
        // The picked card goes only with the oil type, whose field shows it.
        req.setOilCardId(mOilCard.getVisibility() == View.VISIBLE ? (String) mOilCard.getTag() : null);
        req.setContent(content);
        req.setVehicleId(vehicleId);
        req.setTravel(travel);
        req.setPic1(photo1);
        req.setPic2(photo2);
        req.setPic3(photo3);
        req.setPic4(photo4);
        req.setPic5(photo5);
        req.setRemark(remark);

        // The list is copied before the trailing placeholder is removed, so the adapter's own list
        // keeps its add entry.
        List<OpenManager> approvers = new ArrayList<>(data);
        approvers.remove(approvers.size() - 1);
        // Approvers are sent in the extend JSON as an "approval" array of managerId and name, in
        // the list's order.
        JSONObject extend = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (OpenManager manager : approvers) {
                JSONObject object = new JSONObject();
                object.put("managerId", manager.getId());
                object.put("name", manager.getNickname());
                array.put(object);
            }
            extend.put("approval", array);
        } catch (JSONException e) {
            // A JSON failure is only logged; extend is still sent with whatever it holds.
            e.printStackTrace();
        }
        req.setExtend(extend.toString());
        Cheoa.getSession().addExpense(req,this);
    }

    private OSSHelper mOSSHelper;

    /**
     * OSS上传文件
     */
    private void onUploadImage(final PhotoInfo photoInfo) {
        // A single helper is reused, and each call replaces its listener so that the callback
        // refers to the photo being uploaded now.
        if (mOSSHelper == null) {
            mOSSHelper = new OSSHelper(this);
        }
        mOSSHelper.setOnOSSUploadFileListener(new OSSHelper.OnOSSUploadFileListener() {
            @Override
            public void onSuccess(String url, String objectKey) {
                if (photoInfo != null) {
                    // The returned URL replaces the local path, so addExpense's http check skips
                    // this photo on the next pass and moves on to the next one.
                    photoInfo.setPhotoPath(url);
                }
                addExpense();
            }

            @Override
            public void onError() {
                dismissProgress();
                ToastUtil.error(ExpenseAddActivity.this, R.string.toast_file_upload_error);
            }
        });

        String filePath = photoInfo.getPhotoPath();
        mOSSHelper.asyncPut(filePath);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without data leaves every field as it was.
        if (data == null) {
            return;
        }
        if (requestCode == EXPENSE_TYPE) {
            OpenExpense expense = (OpenExpense) data.getSerializableExtra(ExpenseTypeActivity.class.getSimpleName());
            mExpenseType.setText(expense.getTypeName());
            mExpenseType.setTag(expense.getId());
        } else if (requestCode == VEHICLE) {
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mVehicle.setText(vehicle.getPlateNo());
            mVehicle.setTag(vehicle.getId());
        } else if (requestCode == MANAGER) {
            // The picker returns only the real approvers, so a new placeholder is appended to keep
            // the add entry last.
            List<OpenManager> datas = (List<OpenManager>) data.getSerializableExtra(ExpenseManagerActivity.class.getSimpleName());
            datas.add(new OpenManager());
            mAdapter.setNewData(datas);
        } else if (requestCode == OIL_CARD) {
            OpenOilCard oilCard = (OpenOilCard) data.getSerializableExtra(OilCardActivity.class.getSimpleName());
            mOilCard.setTag(oilCard.getId());
            mOilCard.setText(oilCard.getCardNumber());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenManager item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only the placeholder (empty id) opens the picker; taps on approvers already chosen do
        // nothing.
        if (TextUtils.isEmpty(item.getId())) {
            List<OpenManager> data = mAdapter.getData();
            Intent intent = new Intent(this, ExpenseManagerActivity.class);
            // The current list, placeholder included, is passed only when it holds at least one
            // real approver.
            if (data.size() > 1) {
                intent.putExtra(ExpenseManagerActivity.class.getSimpleName(), (Serializable) data);
            }
            startActivityForResult(intent, MANAGER);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // The add result is matched on the request type, while the user data is matched on the
            // response type.
            if (req instanceof AddExpenseReq) {
                // ReloadCode is returned to the caller before this screen closes.
                setResult(Constants.ReloadCode);
                finish();
            } else if (resp instanceof UpdateTokenResp) {
                User user = ((UpdateTokenResp) resp).getData();

                // Overwrites the vehicle text and tag with the user's vehicle, which replaces an
                // earlier pick if this reply arrives after it.
                mVehicle.setText(user.getPlateNo());
                mVehicle.setTag(user.getVehicleId());
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString().trim();
        // The oil card field shows only when the chosen type's name equals the label_oil text
        // exactly after trimming. Otherwise it is hidden, and its tag is not sent.
        if (getString(R.string.label_oil).equals(s)) {
            mOilCard.setVisibility(View.VISIBLE);
        } else {
            mOilCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
