/*
 * Builds a maintenance sheet from form fields, two line tables and a list of approvers, or shows a
 * stored sheet read-only. Each table keeps a header row at index 0 made by header(); adding a
 * repair or work line appends a row, and amountFee rewrites the total. Vehicle and approvers come
 * back from picker screens through onActivityResult, and in edit mode the approver list always
 * ends with an add tile. addMaintenance checks type, dates, amount and approvers, packs approvers
 * and lines into a JSON extend string and sends it; a successful reply returns ReloadCode. In
 * read-only mode three requests fill the fields and both tables instead.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.db.model.User;
import com.pingan.driver.R;
import com.pingan.driver.adapter.ExpenseManagerAdapter;
import com.pingan.driver.adapter.MaintenanceRepairerWorkAdapter;
import com.pingan.driver.dialog.CalendarDialog;
import com.pingan.driver.utils.Constants;
import com.pingan.driver.utils.DateUtil;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddMaintenanceReq;
import com.work.api.open.model.GetMaintenanceFromIdReq;
import com.work.api.open.model.GetMaintenanceFromIdResp;
import com.work.api.open.model.MaintenanceRepairsWorksReq;
import com.work.api.open.model.MaintenanceRepairsWorksResp;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.api.open.model.client.OpenManager;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * New maintenance or repair sheet with its repair and work lines. Opened with a sheet id under
 * this class's simple name, it shows that sheet read-only instead.
 */
public class MaintenanceAddActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * 车辆
     */
    private static final int VEHICLE = 2;

    /**
     * 管理者
     */
    private static final int MANAGER = 3;

    /**
     * Sheet types in the order of the type picker.
     */
    private static final int[] TYPES = {1, 2, 4};

    /**
     * The type and vehicle fields keep the chosen value in their tag.
     */
    private EditText mType, mStartDate, mEndDate, mVehicle, mAmount, mRemark;
    /**
     * Inputs of the next repair line; addRepair reads them and clears all but the date.
     */
    private EditText mRepairName, mRepairModel, mRepairDate, mWorkFee, mPrice, mQuantity;
    /**
     * Inputs of the next work line; addWork clears name and amount and keeps the date.
     */
    private EditText mWorkName, mWorkDate, mWorkAmount;
    private RecyclerView mRepairView, mWorkView, mManagerView;
    /**
     * Both tables hold their column header as row 0, so every loop over their data starts at 1.
     */
    private MaintenanceRepairerWorkAdapter mRepairs, mWorks;
    /**
     * Approver tiles; the list ends with the add tile both after setup and after each picker
     * result.
     */
    private ExpenseManagerAdapter mAdapter;
    private CalendarDialog mCalendar;
    private EditText mDateField;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mType = findViewById(R.id.maintenance_type);
        mStartDate = findViewById(R.id.start_date);
        mEndDate = findViewById(R.id.end_date);
        mVehicle = findViewById(R.id.vehicle);
        mAmount = findViewById(R.id.amount);
        mRemark = findViewById(R.id.remark);
        mRepairName = findViewById(R.id.repair_name);
        mRepairModel = findViewById(R.id.repair_model);
        mRepairDate = findViewById(R.id.repair_date);
        mWorkFee = findViewById(R.id.work_fee);
        mPrice = findViewById(R.id.price);
        mQuantity = findViewById(R.id.quantity);
        mWorkName = findViewById(R.id.work_name);
        mWorkDate = findViewById(R.id.work_date);
        mWorkAmount = findViewById(R.id.work_amount);
        mRepairView = findViewById(R.id.repair_view);
        mWorkView = findViewById(R.id.work_view);
        mManagerView = findViewById(R.id.approval_view);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // A missing or empty id puts the screen in edit mode; any other id makes it read-only.
        String id = getIntent().getStringExtra(MaintenanceAddActivity.class.getSimpleName());
        boolean editor = TextUtils.isEmpty(id);
        mRepairView.setLayoutManager(new LinearLayoutManager(this));
        mRepairView.setNestedScrollingEnabled(false);
        // The editor flag is handed to each adapter, and the second argument matches the type
        // header() was called with.
        mRepairView.setAdapter(mRepairs = new MaintenanceRepairerWorkAdapter(header(0), 0, editor));
        mWorkView.setLayoutManager(new LinearLayoutManager(this));
        mWorkView.setNestedScrollingEnabled(false);
        mWorkView.setAdapter(mWorks = new MaintenanceRepairerWorkAdapter(header(1), 1, editor));

        if (!editor) {
            setTitleName(R.string.title_maintenance_detail);
            // Read-only mode hides the line inputs, approver row and submit button and disables
            // the header fields, so nothing can be changed or sent.
            for (int hide : new int[]{R.id.repair_input, R.id.work_input, R.id.approval_layout, R.id.submit}) {
                findViewById(hide).setVisibility(View.GONE);
            }
            for (EditText field : new EditText[]{mType, mStartDate, mEndDate, mVehicle, mAmount, mRemark}) {
                field.setEnabled(false);
            }
            // Three requests go out together: the sheet itself, then its repair lines and its work
            // lines, each answered separately in onResult.
            showProgressLoading();
            GetMaintenanceFromIdReq req = new GetMaintenanceFromIdReq();
            req.setId(id);
            Cheoa.getSession().getMaintenanceFromId(req, this);
            // The table each reply fills is handed through the call.
            MaintenanceRepairsWorksReq lines = new MaintenanceRepairsWorksReq();
            lines.setMaintenanceId(id);
            // Both line requests share one request object; onResult tells their replies apart by
            // comparing the adapter handed along with mRepairs.
            Cheoa.getSession().listRepairs(lines, this, mRepairs);
            Cheoa.getSession().listWorks(lines, this, mWorks);
            return;
        }
        setTitleName(R.string.title_maintenance_add);

        //管理者
        mManagerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Transparent 10dp dividers space the horizontal approver tiles.
        mManagerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
        mAdapter = new ExpenseManagerAdapter(null);
        mAdapter.setOnItemClickListener(this);
        // The empty OpenManager kept last is the tile that opens the manager picker.
        mAdapter.addData(new OpenManager());
        mManagerView.setAdapter(mAdapter);

        // A tap on any of these fields opens its picker through onClick.
        for (View view : new View[]{mType, mStartDate, mEndDate, mVehicle, mRepairDate, mWorkDate}) {
            view.setOnClickListener(this);
        }
        findViewById(R.id.add_repair).setOnClickListener(this);
        findViewById(R.id.add_work).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        // All four dates default to today in the format DateUtil.getYYYY_MM_DD gives.
        String today = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        mStartDate.setText(today);
        mEndDate.setText(today);
        mRepairDate.setText(today);
        mWorkDate.setText(today);
        User user = getLoginUser();
        if (user != null) {
            mVehicle.setText(user.getPlateNo());
            // The vehicle id rides in the tag for addMaintenance; without a stored user both stay
            // empty and an empty id is sent.
            mVehicle.setTag(user.getVehicleId());
        }
    }

    /**
     * A table whose only row is the column header: type 0 repair lines, others work lines.
     */
    private List<OpenMaintenance> header(int type) {
        // The header is a line whose fields hold column titles instead of values.
        OpenMaintenance item = new OpenMaintenance();
        if (type == 0) {
            item.setRepairName(getString(R.string.text_maintenance_name));
            item.setRepairModel(getString(R.string.text_maintenance_model));
            item.setRepairDate(getString(R.string.text_maintenance_date));
            item.setWorkFee(getString(R.string.text_maintenance_work_fee));
            item.setPrice(getString(R.string.text_maintenance_price));
            item.setQuantity(getString(R.string.text_maintenance_quantity));
        } else {
            item.setWorkName(getString(R.string.text_maintenance_name));
            item.setWorkDate(getString(R.string.text_maintenance_date));
        }
        // Both tables share the amount column, which amountFee skips on row 0.
        item.setAmount(getString(R.string.text_maintenance_amount));
        List<OpenMaintenance> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    private String[] typeNames() {
        // Order matches TYPES: position 0 is type 1, position 1 is type 2, position 2 is type 4.
        return new String[]{getString(R.string.label_maintenance_1), getString(R.string.label_maintenance_2),
                getString(R.string.label_maintenance_4)};
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * An empty or unreadable number counts as 0.
     */
    private static BigDecimal number(String value) {
        // Null or empty text gives zero before parsing; text such as "12a" throws in the
        // constructor and also gives zero, so a bad entry never stops an add.
        if (TextUtils.isEmpty(value)) return BigDecimal.ZERO;
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Writes the sum of all repair and work line amounts into the amount field. Row 0 of each
     * table is the header.
     */
    public void amountFee() {
        BigDecimal sum = BigDecimal.ZERO;
        // Sums with BigDecimal, e.g. a repair line of 55.0 and a work line of 20 give "75.0"; with
        // no lines it writes "0".
        for (MaintenanceRepairerWorkAdapter adapter : new MaintenanceRepairerWorkAdapter[]{mRepairs, mWorks}) {
            List<OpenMaintenance> data = adapter.getData();
            for (int i = 1; i < data.size(); i++) {
                sum = sum.add(number(data.get(i).getAmount()));
            }
        }
        // toPlainString keeps the sum out of exponent notation before it is shown.
        mAmount.setText(sum.toPlainString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintenance_type:
                showPickerPopup(typeNames(), new OnOpenItemClick() {
                    @Override
                    public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picker position indexes typeNames and TYPES alike, so the third
                        // label stores type 4 in the tag.
                        mType.setText(typeNames()[position]);
                        mType.setTag(TYPES[position]);
                    }
                });
                break;
            case R.id.start_date:
            case R.id.end_date:
            case R.id.repair_date:
            case R.id.work_date:
                // All four date fields share one handler; the tapped view itself is the target.
                selectDate((EditText) v);
                break;
            case R.id.vehicle:
                // The flag under StickyRecyclerActivity's name goes to the vehicle list, and its
                // reply is read under the same key in onActivityResult.
                startActivityForResult(new Intent(this, VehicleActivity.class).putExtra(StickyRecyclerActivity.class.getSimpleName(), true), VEHICLE);
                break;
            case R.id.add_repair:
                addRepair();
                break;
            case R.id.add_work:
                addWork();
                break;
            case R.id.submit:
                addMaintenance();
                break;
        }
    }

    private void selectDate(EditText field) {
        mDateField = field;
        // The dialog is built once; it writes into the field that was tapped last.
        if (mCalendar == null) {
            mCalendar = CalendarDialog.newInstance(this, false);
            mCalendar.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                @Override
                public void onSelectDate(int year, int month, int dayOfMonth) {
                    super.onSelectDate(year, month, dayOfMonth);
                    mCalendar.dismiss();
                    // The month is shifted up by one before formatting, so month 0 from the
                    // listener is written as 1.
                    mDateField.setText(DateUtil.getYYYMMDDForStr(year, month + 1, dayOfMonth));
                }
            });
        }
        mCalendar.show(getSupportFragmentManager(), "date");
    }

    /**
     * 维修项目: its amount is price × quantity + work fee.
     */
    private void addRepair() {
        String name = text(mRepairName);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.error(this, mRepairName.getHint());
            return;
        }
        BigDecimal fee = number(text(mWorkFee)), price = number(text(mPrice)), quantity = number(text(mQuantity));
        OpenMaintenance line = new OpenMaintenance();
        line.setRepairName(name);
        line.setRepairModel(text(mRepairModel));
        line.setRepairDate(text(mRepairDate));
        // Normalised text is stored, e.g. an empty fee becomes "0" and " 1.50" becomes "1.50".
        line.setWorkFee(fee.toPlainString());
        line.setPrice(price.toPlainString());
        line.setQuantity(quantity.toPlainString());
        // For example price 12.5, quantity 2 and work fee 30 give 12.5 × 2 + 30 = "55.0"; a line
        // with only a name has amount "0".
        line.setAmount(price.multiply(quantity).add(fee).toPlainString());
        mRepairs.addData(line);
        // The repair date is left as it is, so consecutive lines keep the same date.
        for (EditText field : new EditText[]{mRepairName, mRepairModel, mWorkFee, mPrice, mQuantity}) {
            field.setText(null);
        }
        // The total is rewritten after every added line, replacing anything typed into the amount
        // field.
        amountFee();
    }

    /**
     * 保养项目
     */
    private void addWork() {
        String name = text(mWorkName);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.error(this, mWorkName.getHint());
            return;
        }
        OpenMaintenance line = new OpenMaintenance();
        line.setWorkName(name);
        line.setWorkDate(text(mWorkDate));
        // The work amount is taken as typed and normalised, with no price or quantity.
        line.setAmount(number(text(mWorkAmount)).toPlainString());
        mWorks.addData(line);
        mWorkName.setText(null);
        mWorkAmount.setText(null);
        amountFee();
    }

    private void addMaintenance() {
        // The tag stays null until a type is picked, whatever the field shows.
        Object type = mType.getTag();
        if (type == null) {
            ToastUtil.error(this, mType.getHint());
            return;
        }
        // The amount is empty until a line is added or a value typed; with lines it holds
        // amountFee's sum.
        for (EditText field : new EditText[]{mStartDate, mEndDate, mAmount}) {
            if (TextUtils.isEmpty(text(field))) {
                ToastUtil.error(this, field.getHint());
                return;
            }
        }
        List<OpenManager> managers = mAdapter.getData();
        // Only the trailing placeholder means no approver was chosen.
        if (managers.size() <= 1) {
            ToastUtil.error(this, R.string.toast_select_manager_empty);
            return;
        }

        AddMaintenanceReq req = new AddMaintenanceReq();
        Object vehicleId = mVehicle.getTag();
        // A missing vehicle tag is sent as an empty id.
        req.setVehicleId(vehicleId == null ? "" : (String) vehicleId);
        // The tag holds an Integer from TYPES, so the cast matches what the picker stored.
        req.setMaintenanceType((Integer) type);
        req.setStartDate(text(mStartDate));
        req.setEndDate(text(mEndDate));
        req.setAmount(text(mAmount));
        req.setRemark(text(mRemark));

        // {"approval":[{"managerId","name"}…],"repairs":[…],"works":[…]}, header rows left out.
        JSONObject extend = new JSONObject();
        try {
            JSONArray approval = new JSONArray();
            // Stops one short of the end to leave out the add tile.
            for (int i = 0; i < managers.size() - 1; i++) {
                approval.put(new JSONObject().put("managerId", managers.get(i).getId())
                        .put("name", managers.get(i).getNickname()));
            }
            extend.put("approval", approval);
            JSONArray repairs = new JSONArray();
            List<OpenMaintenance> data = mRepairs.getData();
            for (int i = 1; i < data.size(); i++) {
                OpenMaintenance r = data.get(i);
                repairs.put(new JSONObject().put("repairName", r.getRepairName()).put("repairModel", r.getRepairModel())
                        .put("repairDate", r.getRepairDate()).put("workFee", r.getWorkFee()).put("price", r.getPrice())
                        .put("quantity", r.getQuantity()).put("amount", r.getAmount()));
            }
            extend.put("repairs", repairs);
            JSONArray works = new JSONArray();
            data = mWorks.getData();
            for (int i = 1; i < data.size(); i++) {
                OpenMaintenance w = data.get(i);
                works.put(new JSONObject().put("workName", w.getWorkName()).put("workDate", w.getWorkDate())
                        .put("amount", w.getAmount()));
            }
            extend.put("works", works);
        } catch (JSONException e) {
            // On a JSON error the extend object keeps the keys put before it and is still sent.
            e.printStackTrace();
        }
        req.setExtend(extend.toString());
        showProgressLoading(false, false);
        Cheoa.getSession().addMaintenance(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without a result intent leaves the form as it was.
        if (data == null) {
            return;
        }
        if (requestCode == VEHICLE) {
            OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(StickyRecyclerActivity.class.getSimpleName());
            mVehicle.setText(vehicle.getPlateNo());
            mVehicle.setTag(vehicle.getId());
        } else if (requestCode == MANAGER) {
            // The picker's list replaces the whole approver set rather than adding to it.
            List<OpenManager> datas = (List<OpenManager>) data.getSerializableExtra(ExpenseManagerActivity.class.getSimpleName());
            // The placeholder is appended again to keep the add tile last.
            datas.add(new OpenManager());
            mAdapter.setNewData(datas);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenManager item = mAdapter.getItem(position);
        // Only the placeholder has an empty id, so only the add tile opens the picker.
        if (item != null && TextUtils.isEmpty(item.getId())) {
            List<OpenManager> data = mAdapter.getData();
            Intent manager = new Intent(this, ExpenseManagerActivity.class);
            // The current list, add tile included, is passed only when at least one approver is
            // already chosen.
            if (data.size() > 1) {
                manager.putExtra(ExpenseManagerActivity.class.getSimpleName(), (Serializable) data);
            }
            startActivityForResult(manager, MANAGER);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            // The add reply is recognised by its request type, the others by their reply type.
            if (req instanceof AddMaintenanceReq) {
                setResult(Constants.ReloadCode);
                finish();
            } else if (resp instanceof GetMaintenanceFromIdResp) {
                OpenMaintenance data = ((GetMaintenanceFromIdResp) resp).getData();
                int type = data.getMaintenanceType();
                // Types other than 1 and 2 show the third label, as MaintenanceAdapter does.
                mType.setText(typeNames()[type == 1 ? 0 : type == 2 ? 1 : 2]);
                mStartDate.setText(data.getStartDate());
                mEndDate.setText(data.getEndDate());
                mVehicle.setText(data.getPlateNo());
                mAmount.setText(data.getAmount());
                mRemark.setText(data.getRemark());
            } else if (resp instanceof MaintenanceRepairsWorksResp) {
                // Position parameter 0 is the adapter passed with listRepairs or listWorks, which
                // decides which header is rebuilt.
                MaintenanceRepairerWorkAdapter adapter = (MaintenanceRepairerWorkAdapter) resp.getPositionParams(0);
                List<OpenMaintenance> list = header(adapter == mRepairs ? 0 : 1);
                list.addAll(((MaintenanceRepairsWorksResp) resp).getData());
                // The header is rebuilt first so row 0 stays the column titles after the table is
                // replaced.
                adapter.setNewData(list);
            }
        } else {
            // Any failed reply, add or load, only shows its message and keeps the screen open.
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
