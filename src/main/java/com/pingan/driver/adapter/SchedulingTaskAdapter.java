/*
 * Binds each scheduling task into a list card and connects its buttons, picker popups and tappable
 * phone numbers to confirmation dialogs and server requests. convert fills the card. Its status
 * switch picks which actions appear. Cargo mode, set through setCargo, then relabels the card,
 * hides navigation and replaces the actions with scan and complete. Handlers go through
 * showConfirm into updateSchedulingStatus, noticeContacts or noticePhone, and replies go to the
 * hosting fragment. A scan stores the tapped task in a field, and the fragment reads it back
 * through getScheduling.
 */
package com.pingan.driver.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.facebook.drawee.view.SimpleDraweeView;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.pingan.driver.activity.EditorTaskActivity;
import com.pingan.driver.activity.ImageActivity;
import com.pingan.driver.activity.ScanQRCodeActivity;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.fragment.BaseFragment;
import com.pingan.driver.utils.DateUtil;
import com.pingan.driver.utils.MapsUtils;
import com.pingan.driver.utils.SplitUtil;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.NoticeContactsReq;
import com.work.api.open.model.StartSchedulingReq;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenContacts;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.PhoneUtils;
import com.work.util.RegularUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.factory.ImageHelper;
import com.pelrono.model.DialogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SchedulingTaskAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {
    /**
     * Request code used when scanGoods launches the scanner. It differs from the request code 0
     * that onEditorTask uses, so the fragment can tell the two results apart.
     */
    public static final int SCAN_CODE = 1;
    /**
     * Sentinel token: a random number from 10000 to 19999, turned into a string once when the
     * class loads. showDriverMessage appends it to the message and to the number list, so it
     * renders as its own tappable span. A tapped span whose tag equals it offers to notify every
     * contact rather than one number.
     */
    static final String ALL_NOTICE_CONTACTS =
        String.valueOf(new Random().nextInt(10000) + 10000);
    /**
     * Host fragment. It supplies the activity for popups and dialogs, launches child screens for
     * results, and receives the network replies and the progress state.
     */
    BaseFragment mFragment;
    private final LayoutInflater mInflater;
    /**
     * Switches convert to the cargo layout. It also changes how completion is sent: 8 through the
     * task-status call instead of 64 through the scheduling-status call.
     */
    protected boolean isCargo;
    /**
     * Task whose scan button was tapped last. scanGoods sets it just before the scanner starts,
     * and getScheduling reads it. It stays null until a scan button is tapped, and each later tap
     * overwrites it.
     */
    private OpenScheduling mScheduling;

    /**
     * One instance serves every extension image in every card. Each image holds its own URL as its
     * tag, so this listener opens the right picture full screen.
     */
    private final View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String imageUrl = (String) v.getTag();
            ImageActivity.launcherImageActivity(mFragment.mActivity, imageUrl);
        }
    };

    /**
     * The inflater comes from the fragment's activity, so the fragment's mActivity must already be
     * non-null when the adapter is built.
     */
    public SchedulingTaskAdapter(BaseFragment fr, List<OpenScheduling> data) {
        super(R.layout.adapter_scheduling_task, data);
        mFragment = fr;
        mInflater = LayoutInflater.from(fr.mActivity);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenScheduling item) {

        helper.setText(R.id.contacts_name, item.getContactsName());
        helper.setText(R.id.customer_name, item.getCustomerName());

        // 类型
        View vTypeLayout = helper.getView(R.id.type_layout);
        TextView vOrderType = helper.getView(R.id.order_type);
        if (TextUtils.isEmpty(item.getOrderType())) {
            vTypeLayout.setVisibility(View.GONE);
        } else {
            vTypeLayout.setVisibility(View.VISIBLE);
            vOrderType.setText(item.getOrderType());
        }

        // 车牌号
        View vPlatNoLayout = helper.getView(R.id.plate_no_layout);
        TextView vPlatNo = helper.getView(R.id.plate_no);
        if (TextUtils.isEmpty(item.getPlateNo())) {
            vPlatNoLayout.setVisibility(View.GONE);
        } else {
            vPlatNoLayout.setVisibility(View.VISIBLE);
            vPlatNo.setText(item.getPlateNo());
        }
        View vTypePlateNoLayout = helper.getView(R.id.type_plate_no_layout);
        // The type and plate rows hide on their own, and their shared container hides only when
        // both are empty. For example, a type with no plate keeps the container with only the type
        // row showing.
        if (TextUtils.isEmpty(item.getOrderType()) && TextUtils.isEmpty(item.getPlateNo())) {
            vTypePlateNoLayout.setVisibility(View.GONE);
        } else {
            vTypePlateNoLayout.setVisibility(View.VISIBLE);
        }

        // 司机
        View vDriverNameLayout = helper.getView(R.id.driver_name_layout);
        if (TextUtils.isEmpty(item.getDriverNames())) {
            vDriverNameLayout.setVisibility(View.GONE);
        } else {
            vDriverNameLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.driver_name, item.getDriverNames());
        }

        // 途经
        RecyclerView waysView = helper.getView(R.id.ways_view);
        // Stays null when there is no route detail. The navigation list below then falls back to
        // the start and end stops only.
        List<String> waysNames = null;
        if (item.getRouteDetail() != null) {
            // The nested list keeps its adapter across recycling. The first bind creates the
            // layout manager and the adapter; later binds only swap dates, times and names. Dates
            // and times are set before the names, so they are in place when setNewData replaces
            // the list.
            SchedulingWaysAdapter waysAdapter = (SchedulingWaysAdapter) waysView.getAdapter();
            waysNames = item.getRouteDetail().getWaysNames();
            List<String> arrDates = item.getRouteDetail().getArrDates();
            List<String> arrTimes = item.getRouteDetail().getArrTimes();
            if (waysAdapter == null) {
                waysView.setLayoutManager(new LinearLayoutManager(getContext()));
                waysAdapter = new SchedulingWaysAdapter(waysNames);
                waysAdapter.setArrDates(arrDates);
                waysAdapter.setArrTimes(arrTimes);
                waysView.setAdapter(waysAdapter);
            } else {
                waysAdapter.setArrDates(arrDates);
                waysAdapter.setArrTimes(arrTimes);
                waysAdapter.setNewData(waysNames);
            }
            waysView.setVisibility(View.VISIBLE);
        } else {
            waysView.setVisibility(View.GONE);
        }

        // 时间和站点
        helper.setText(R.id.s_date, DateUtil.getMM_dd(item.getStartDate()));
        helper.setText(R.id.s_time, item.getStartTime());
        helper.setText(R.id.start_point, item.getStartStop());
        helper.setText(R.id.e_date, DateUtil.getMM_dd(item.getEndDate()));
        TextView vEtime = helper.getView(R.id.e_time);
        // A missing end time uses INVISIBLE rather than GONE, so the view keeps its space in the
        // layout. The placeholder text fills it meanwhile.
        if (TextUtils.isEmpty(item.getEndTime())) {
            vEtime.setVisibility(View.INVISIBLE);
            vEtime.setText("00:00");
        } else {
            vEtime.setVisibility(View.VISIBLE);
            vEtime.setText(item.getEndTime());
        }
        helper.setText(R.id.end_point, item.getEndStop());

        View vCustomerFeeLayout = helper.getView(R.id.customer_fee_layout);
        TextView vCustomerFee = helper.getView(R.id.customer_fee);
        if (TextUtils.isEmpty(item.getJobFee())) {
            vCustomerFeeLayout.setVisibility(View.GONE);
        } else {
            vCustomerFeeLayout.setVisibility(View.VISIBLE);
            vCustomerFee.setText(item.getJobFee());
        }
        View vDriverFeeLayout = helper.getView(R.id.driver_fee_layout);
        TextView vDriverFee = helper.getView(R.id.driver_fee);
        if (TextUtils.isEmpty(item.getDriverFee())) {
            vDriverFeeLayout.setVisibility(View.GONE);
        } else {
            vDriverFee.setText(item.getDriverFee());
            vDriverFeeLayout.setVisibility(View.VISIBLE);
        }
        View feeLayout = helper.getView(R.id.fee_layout);
        // The row is hidden only when both fees are.
        if (vCustomerFeeLayout.getVisibility() == View.GONE && vDriverFeeLayout.getVisibility() == View.GONE) {
            feeLayout.setVisibility(View.GONE);
        } else {
            feeLayout.setVisibility(View.VISIBLE);
        }
        // 备注
        View vRemarkLayout = helper.getView(R.id.remark_layout);
        TextView vRemark = helper.getView(R.id.remark);
        // The same value is read again below as schedulingStatus. It is passed to
        // showDriverMessage and to the extension phone fields to choose between notify and call.
        int status = item.getSchedulingStatus();
        // The driver message goes through showDriverMessage so the phone numbers in it become
        // tappable. Cargo mode later replaces this text with the plain remark.
        if (TextUtils.isEmpty(item.getDriverMessage())) {
            vRemarkLayout.setVisibility(View.GONE);
        } else {
            vRemarkLayout.setVisibility(View.VISIBLE);
            showDriverMessage(item.getId(), vRemark, item.getDriverMessage(), status);
        }

        //操作
        TextView vMobileNotice = helper.getView(R.id.mobile_notice);
        TextView btnL = helper.getView(R.id.btn_l);
        TextView btnC = helper.getView(R.id.btn_c);
        TextView btnR = helper.getView(R.id.btn_r);
        View vTask = helper.getView(R.id.already_task);
        TextView vMileage = helper.getView(R.id.mileage);
        String itemMileage = item.getMileage();
        // Mileage is shown by default, with no text unless a branch below sets it. The cargo
        // branch hides it again when the task is not in status 4.
        vMileage.setVisibility(View.VISIBLE);
        vMileage.setText(null);

        // All three buttons and the finished-task marker are hidden first, so each status case
        // turns on only what it needs. items stays null in the default case, which leaves the
        // notice line without a picker.
        btnL.setVisibility(View.GONE);
        btnC.setVisibility(View.GONE);
        btnR.setVisibility(View.GONE);
        vTask.setVisibility(View.GONE);
        String[] items = null;
        int schedulingStatus = item.getSchedulingStatus();
        int isDriverStart = item.getStarted();
        // Cases 32, 16 and 8 each show a complete button and an edit button. 32 adds a
        // started-point button and 8 adds a notice-customer button. When getStarted returns 0, the
        // overflow menu also offers start travel. Any other status shows the finished marker and
        // the mileage instead.
        switch (schedulingStatus) {
            case 32:
                btnL.setVisibility(View.VISIBLE);
                btnL.setText(R.string.label_btn_complete_task);
                onCompleteTask(btnL, item);

                btnC.setVisibility(View.VISIBLE);
                btnC.setText(R.string.label_btn_started_point);
                btnC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStartedPoint(item);
                    }
                });

                btnR.setVisibility(View.VISIBLE);
                btnR.setText(R.string.label_btn_editor);
                onEditorTask(btnR, item);
                // onClickNotice matches menu items by their label text, not by position. So each
                // case may list a different subset in a different order without changing what a
                // choice does.
                if (isDriverStart == 0) {
                    items = new String[]{
                        getContext().getString(R.string.label_btn_start_travel),
                        getContext().getString(R.string.label_btn_started_point),
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                } else {
                    items = new String[]{
                        getContext().getString(R.string.label_btn_started_point),
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                }
                break;
            case 16:
                btnL.setVisibility(View.VISIBLE);
                btnL.setText(R.string.label_btn_complete_task);
                onCompleteTask(btnL, item);

                btnR.setVisibility(View.VISIBLE);
                btnR.setText(R.string.label_btn_editor);
                onEditorTask(btnR, item);

                if (isDriverStart == 0) {
                    items = new String[]{
                        getContext().getString(R.string.label_btn_start_travel),
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                } else {
                    items = new String[]{
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                }
                break;
            case 8:
                btnL.setVisibility(View.VISIBLE);
                btnL.setText(R.string.label_btn_complete_task);
                onCompleteTask(btnL, item);

                btnC.setVisibility(View.VISIBLE);
                btnC.setText(R.string.label_btn_notice_customer);
                btnC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNoticeCustomer(item);
                    }
                });

                btnR.setVisibility(View.VISIBLE);
                btnR.setText(R.string.label_btn_editor);
                onEditorTask(btnR, item);

                if (isDriverStart == 0) {
                    items = new String[]{
                        getContext().getString(R.string.label_btn_notice_customer),
                        getContext().getString(R.string.label_btn_start_travel),
                        getContext().getString(R.string.label_btn_started_point),
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                } else {
                    items = new String[]{
                        getContext().getString(R.string.label_btn_notice_customer),
                        getContext().getString(R.string.label_btn_started_point),
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                }

                break;
            default:
                vTask.setVisibility(View.VISIBLE);
                // Clears any listener left from an earlier binding in the 8, 16 or 32 cases, so
                // the plain mobile text is not tappable.
                vMobileNotice.setOnClickListener(null);
                vMobileNotice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
                vMobileNotice.setText(R.string.label_task_mobile____);
                // Example: a null or empty mileage is shown as "0" inside the text_mileage format,
                // while "12.5" passes through as is.
                String mileage = TextUtils.isEmpty(itemMileage) ? "0" : itemMileage;
                vMileage.setText(getContext().getString(R.string.text_mileage, mileage));

                break;
        }
        // Only statuses 8, 16 and 32 reach here with items. The mobile line then becomes a blue
        // link that opens the picker built above.
        if (items != null) {
            vMobileNotice.setText(R.string.label_task_click_notice);
            vMobileNotice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_44A2FF));
            onClickNotice(vMobileNotice, items, item);
        }

        LinearLayout extendView = helper.getView(R.id.extend_view);
        // Extension rows are rebuilt from scratch on every bind, because a recycled card still
        // holds the views added for an earlier task.
        extendView.removeAllViews();
        OpenExtend extend = item.getOpenExtend();
        // getCustomize() is iterated directly, so a non-null extension with a null field list
        // would throw NullPointerException here.
        if (extend != null) {
            for (OpenCustomize customize : extend.getCustomize()) {

                int showDriver = customize.getShowDriver();
                String value = customize.getValue();
                // Only fields whose getShowDriver equals 2 and whose value is non-empty are shown.
                // All other fields are skipped.
                if (showDriver != 2 || TextUtils.isEmpty(value)) {
                    continue;
                }
                View itemView = null;
                // Type 7 treats the value as an image URL loaded into a tappable thumbnail. Type 8
                // treats it as a phone number hidden behind hint text and made tappable through
                // setPhoneClick. Any other type shows the value as plain text.
                if (customize.getType() == 7) {
                    // Inflated with a null parent, so the row gets the LinearLayout's default
                    // layout params when addView attaches it.
                    itemView = mInflater.inflate(R.layout.extend_item_img, null);
                    SimpleDraweeView image = itemView.findViewById(R.id.image);
                    ImageHelper.getInstance().loadImageWork(image, customize.getValue());
                    image.setTag(customize.getValue());
                    image.setOnClickListener(mImageClickListener);
                } else {
                    itemView = mInflater.inflate(R.layout.extend_item_text, null);
                    TextView valueView = itemView.findViewById(R.id.value);
                    valueView.setText(customize.getValue());
                    if (customize.getType() == 8) {
                        valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_44A2FF));
                        if (status == 8 || status == 16 || status == 32) {
                            // The visible text becomes a hint string: the notice hint for 8, 16
                            // and 32, the call hint otherwise. The actual number reaches
                            // setPhoneClick only as an argument.
                            valueView.setText(getContext().getString(R.string.label_task_click_notice));
                        } else {
                            valueView.setText(getContext().getString(R.string.label_task_click_call));
                        }
                        setPhoneClick(valueView, item.getId(), status, customize.getValue(),
                                customize.getId());
                    }
                }
                TextView nameView = itemView.findViewById(R.id.name);
                nameView.setText(customize.getName());
                extendView.addView(itemView);
            }
        }
        // Hidden when no field passed the filter, for example a null extension or one whose fields
        // all lack a value.
        extendView.setVisibility(extendView.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        // Navigation choices are the start stop, each waypoint in order, then the end stop. Ways
        // [B, C] between A and D give [A, B, C, D]; with no ways the list is just [A, D].
        List<String> nav = new ArrayList<>();
        if (waysNames != null && waysNames.size() > 0) {
            nav.add(item.getStartStop());
            nav.addAll(waysNames);
            nav.add(item.getEndStop());
        } else {
            nav.add(item.getStartStop());
            nav.add(item.getEndStop());
        }
        View vNav = helper.getView(R.id.nav);
        // Shown on every bind and hidden again only in the cargo block, so a later non-cargo bind
        // always restores it.
        vNav.setVisibility(View.VISIBLE);
        onMapNav(vNav, nav);

        // 客户
        TextView vLabelCustomer = helper.getView(R.id.label_customer);
        vLabelCustomer.setText(R.string.label_customer);

        View vCustomerLayout = helper.getView(R.id.customer_layout);
        vCustomerLayout.setVisibility(View.VISIBLE);

        View vPickedLayout = helper.getView(R.id.picked_layout);
        vPickedLayout.setVisibility(View.GONE);
        View vGoodsCountWeightLayout = helper.getView(R.id.goods_count_weight_layout);
        vGoodsCountWeightLayout.setVisibility(View.GONE);
        helper.getView(R.id.contacts_view).setVisibility(View.GONE);
        helper.setText(R.id.label_customer_fee, R.string.text_customer_fee);
        helper.setText(R.id.label_driver_fee, R.string.text_driver_fee);

        // Cargo mode reuses the same card. The contacts name view shows the task number, the
        // customer label becomes the cargo-number label, the remark replaces the driver message,
        // and navigation is hidden.
        if (isCargo) {
            vGoodsCountWeightLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.goods_count, getContext().getString(R.string.label_picked_count_val, item.getGoodsCount()));
            // A missing weight shows a fixed placeholder string instead of formatting an empty
            // value.
            if (TextUtils.isEmpty(item.getGoodsWeight())) {
                helper.setText(R.id.goods_weight_order, R.string.label_goods_weight_order_wz);
            } else {
                helper.setText(R.id.goods_weight_order, getContext().getString(R.string.label_goods_weight_order_val, item.getGoodsWeight()));
            }
            vPickedLayout.setVisibility(View.VISIBLE);
            helper.setText(R.id.picked_count, getContext().getString(R.string.label_picked_count_val, item.getPickedCount()));
            helper.setText(R.id.not_picked_count, getContext().getString(R.string.label_picked_count_val, item.getNotPickedCount()));

            // 联系人列表
            RecyclerView recyclerView = helper.getView(R.id.contacts_view);
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and the divider are added only once per view. Adding the
            // decoration on every bind would stack one more divider each time.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getContext()).color(Color.TRANSPARENT).sizeResId(R.dimen.dp_10).build());
            }

            List<OpenContacts> contacts = item.getContacts();
            SchedulingTaskAdapterContactsAdapter adapter =
                (SchedulingTaskAdapterContactsAdapter) recyclerView.getAdapter();
            // The contacts adapter is created once per card view and reused afterwards. Its
            // item-click listener is registered only at that moment.
            if (adapter == null) {
                adapter = new SchedulingTaskAdapterContactsAdapter(contacts);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A tap on any contact row is forwarded as a click on the whole card, with
                        // a null view and the card's position less the header count. The position
                        // is read at tap time, so it stays correct after the card moves. The tap
                        // throws if no item-click listener is set on this adapter.
                        getOnItemClickListener().onItemClick(SchedulingTaskAdapter.this, null, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
            } else {
                adapter.setNewData(contacts);
            }

            TextView vLabelCustomerFee = helper.getView(R.id.label_customer_fee);
            vLabelCustomerFee.setText(R.string.label_order_in);
            TextView vLabelDriverFee = helper.getView(R.id.label_driver_fee);
            vLabelDriverFee.setText(R.string.label_order_out);

            // Drops the listener that onClickNotice may have set during the status switch, so in
            // cargo mode the mobile line is plain text.
            vMobileNotice.setText(R.string.text_click_goods);
            vMobileNotice.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2da0f0));
            vMobileNotice.setOnClickListener(null);

            // 客户
            vCustomerLayout.setVisibility(View.GONE);
            vLabelCustomer.setText(R.string.label_cargo_number);
            // 备注
            if (TextUtils.isEmpty(item.getRemark())) {
                vRemarkLayout.setVisibility(View.GONE);
            } else {
                vRemarkLayout.setVisibility(View.VISIBLE);
                vRemark.setText(item.getRemark());
            }
            TextView vName = helper.getView(R.id.contacts_name);
            vName.setText(item.getTaskNumber());

            vNav.setVisibility(View.GONE);

            // Cargo actions depend on getTaskStatus, not on the scheduling status used above. The
            // buttons are hidden again to discard whatever the status switch turned on.
            int taskStatus = item.getTaskStatus();

            btnL.setVisibility(View.GONE);
            btnC.setVisibility(View.GONE);
            btnR.setVisibility(View.GONE);
            vTask.setVisibility(View.GONE);

            // Only task status 4 offers actions: the left button starts a scan and the right
            // button completes the task, which in cargo mode sends 8. Any other value shows the
            // finished marker and hides the mileage.
            if (taskStatus == 4) {
                btnL.setVisibility(View.VISIBLE);
                btnC.setVisibility(View.GONE);
                btnR.setVisibility(View.VISIBLE);
                btnR.setText(R.string.label_btn_complete_task);
                onCompleteTask(btnR, item);

                btnL.setText(R.string.label_goods_scan_goods);
                scanGoods(btnL, item);
            } else {
                vTask.setVisibility(View.VISIBLE);
                vMileage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击号码：通知或拨打
     *
     * @param phoneView
     * @param schedulingId
     * @param state
     * @param phone
     * @param customId
     */
    private void setPhoneClick(View phoneView, final String schedulingId, final int state, final String phone,
                               final String customId) {
        // Notice options appear only for states 8, 16 and 32; any other state dials at once. After
        // a confirmation, notice-customer sends 32 and started-point sends 16 through noticePhone,
        // together with the extension field id.
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 8 || state == 16 || state == 32) {
                    String[] items = new String[]{
                        getContext().getString(R.string.label_btn_notice_customer),
                        getContext().getString(R.string.label_btn_started_point),
                        getContext().getString(R.string.label_btn_call_phone)
                    };
                    mFragment.mActivity.showPickerPopup(items, new OnOpenItemClick() {
                        @Override
                        public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The default label comes first, but the cases still map positions 0,
                            // 1 and 2. Any other position is ignored.
                            switch (position) {
                                default:
                                    break;
                                case 0:
                                    showConfirm(R.string.text_confirm_notice_customer,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    noticePhone(schedulingId, phone,
                                                            String.valueOf(32), customId);
                                                }
                                            });
                                    break;
                                case 1:
                                    showConfirm(R.string.text_confirm_start_point,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    noticePhone(schedulingId, phone,
                                                            String.valueOf(16), customId);
                                                }
                                            });
                                    break;
                                case 2:
                                    PhoneUtils.dial(getContext(), phone);
                                    break;
                            }
                        }
                    });
                } else {
                    PhoneUtils.dial(getContext(), phone);
                }
            }
        });
    }

    protected void showDriverMessage(final String schedulingId, TextView remark, final String val,
                                     final int status) {
        // Finds mobile numbers in the message and renders it in one of three ways. For statuses
        // outside 1, 4, 8, 16 and 32, the numbers are rewritten by StringUtils.replace with no
        // links. Statuses inside that set get tappable spans. A message with no numbers is shown
        // unchanged.
        List<String> numbers = SplitUtil.getNumbersMobile(val);
        if (status != 1 &&
                status != 4 &&
                status != 8 &&
                status != 16 &&
                status != 32 &&
                numbers.size() > 0) {
            remark.setText(StringUtils.replace(val, numbers));
        } else if (numbers.size() > 0) {
            String message = val;
            // For 8, 16 and 32 the sentinel is appended after a space and added to the list,
            // giving one extra span that notifies every contact. A message holding two numbers
            // thus ends up with three spans.
            if (status == 8 || status == 16 || status == 32) {
                message += " " + ALL_NOTICE_CONTACTS;
                numbers.add(ALL_NOTICE_CONTACTS);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener expects the tapped value in the view's tag. It is either the
                    // sentinel or one of the numbers found in the message.
                    final String val = (String) v.getTag();
                    if (val.equals(ALL_NOTICE_CONTACTS)) {
                        String[] items = new String[]{
                            getContext().getString(R.string.label_btn_notice_customer),
                            getContext().getString(R.string.label_btn_started_point)
                        };
                        mFragment.mActivity.showPickerPopup(items, new OnOpenItemClick() {
                            @Override
                            public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                    default:
                                        break;
                                    case 0:
                                        showConfirm(R.string.text_confirm_notice_customer,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Sends an empty phone with 32, the same value the
                                                        // notice-customer choice uses elsewhere. 16 in the
                                                        // next case matches the started-point choice.
                                                        noticeContacts(schedulingId, "",
                                                            String.valueOf(32));
                                                    }
                                                });
                                        break;
                                    case 1:
                                        showConfirm(R.string.text_confirm_start_point,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        noticeContacts(schedulingId, "",
                                                            String.valueOf(16));
                                                    }
                                                });
                                        break;
                                }
                            }
                        });

                    } else {
                        // Values that fail RegularUtils.isMobileSimple do nothing when tapped.
                        if (RegularUtils.isMobileSimple(val)) {
                            // Only 1, 4, 8, 16 or 32 can reach here. For 1 and 4 the number is
                            // dialled at once; 8, 16 and 32 get the notice, started-point and call
                            // menu.
                            if (status == 8 || status == 16 || status == 32) {
                                String[] items = new String[]{
                                        getContext().getString(R.string.label_btn_notice_customer),
                                        getContext().getString(R.string.label_btn_started_point),
                                        getContext().getString(R.string.label_btn_call_phone)
                                };
                                mFragment.mActivity.showPickerPopup(items, new OnOpenItemClick() {
                                    @Override
                                    public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        switch (position) {
                                            default:
                                                break;
                                            case 0:
                                                showConfirm(R.string.text_confirm_notice_customer,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                noticeContacts(schedulingId, val,
                                                                    String.valueOf(32));
                                                            }
                                                        });
                                                break;
                                            case 1:
                                                showConfirm(R.string.text_confirm_start_point,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                noticeContacts(schedulingId, val,
                                                                        String.valueOf(16));
                                                            }
                                                        });
                                                break;
                                            case 2:
                                                PhoneUtils.dial(getContext(), val);
                                                break;
                                        }
                                    }
                                });
                            } else {
                                PhoneUtils.dial(getContext(), val);
                            }
                        }
                    }
                }
            };
            int color = ContextCompat.getColor(getContext(), R.color.color_44A2FF);
            // The hint passed with the spans uses the notice wording for 8, 16 and 32 and the call
            // wording for 1 and 4.
            String hint = getContext().getString(status == 8 || status == 16 || status == 32
                    ? R.string.label_task_click_notice : R.string.label_task_click_call);
            remark.setText(
                StringUtils.getClickSpan(message, numbers, listener, color, hint, ALL_NOTICE_CONTACTS));
            // Without LinkMovementMethod, the clickable spans in a plain TextView would not
            // receive taps.
            remark.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            remark.setText(val);
        }
    }

    /**
     * 扫一扫
     *
     * @param v
     * @param scheduling
     */
    protected void scanGoods(View v, final OpenScheduling scheduling) {
        // The task is stored at tap time, not at bind time. Cards are recycled, so the field must
        // name the task whose button started this scan. The task id goes to the scanner under the
        // scanner's simple class name.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScheduling = scheduling;
                mFragment.startActivityForResult(
                    new Intent(mFragment.mActivity, ScanQRCodeActivity.class)
                        .putExtra(ScanQRCodeActivity.class.getSimpleName(), scheduling.getId()),
                    SCAN_CODE);
            }
        });
    }

    /**
     * Returns the task last sent to the scanner, or null if no scan button has been tapped yet.
     */
    public OpenScheduling getScheduling() {
        return mScheduling;
    }

    /**
     * 通知联系人，号码为空时通知全部
     *
     * @param schedulingId
     * @param phone
     * @param status
     */
    void noticeContacts(String schedulingId, String phone, String status) {

        // A progress indicator is shown before the request. The callback first hands the reply to
        // the fragment, then shows the server's message as a success or warning toast.
        NoticeContactsReq req = new NoticeContactsReq();
        req.setPhone(phone);
        req.setSchedulingId(schedulingId);
        req.setSchedulingStatus(status);

        mFragment.showProgressLoading(false, false);
        Cheoa.getSession().noticeContacts(req, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                mFragment.onResult(req, resp);
                if (resp.isSuccess()) {
                    ToastUtil.success(getContext(), resp.getMessage());
                } else {
                    ToastUtil.warning(getContext(), resp.getMessage());
                }
            }
        });

    }

    /**
     * 按号码通知
     *
     * @param schedulingId
     * @param phone
     * @param status
     * @param id
     */
    void noticePhone(String schedulingId, String phone, String status, String id) {

        // Same flow as noticeContacts, but through the noticePhone call and with the extension
        // field id also set on the request.
        NoticeContactsReq req = new NoticeContactsReq();
        req.setPhone(phone);
        req.setId(id);
        req.setSchedulingId(schedulingId);
        req.setSchedulingStatus(status);

        mFragment.showProgressLoading(false, false);
        Cheoa.getSession().noticePhone(req, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                mFragment.onResult(req, resp);
                if (resp.isSuccess()) {
                    ToastUtil.success(getContext(), resp.getMessage());
                } else {
                    ToastUtil.warning(getContext(), resp.getMessage());
                }
            }
        });

    }

    /**
     * 调度单编辑
     *
     * @param btn
     * @param scheduling
     */
    private void onEditorTask(View btn, final OpenScheduling scheduling) {
        // Opens the editor with the task id stored under the editor's simple class name, using
        // request code 0.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.mActivity, EditorTaskActivity.class);
                intent.putExtra(EditorTaskActivity.class.getSimpleName(), scheduling.getId());
                mFragment.startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 完单
     *
     * @param btn
     * @param scheduling
     */
    private void onCompleteTask(View btn, final OpenScheduling scheduling) {
        // Both the confirmation text and the sent value depend on cargo mode: 8 in cargo mode, 64
        // otherwise. updateSchedulingStatus then picks the endpoint by the same flag.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm(
                    isCargo ? R.string.text_confirm_complete_task_cargo : R.string.text_confirm_complete_task,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateSchedulingStatus(scheduling.getId(),
                                isCargo ? 8 : 64);
                        }
                    });
            }
        });
    }

    /**
     * 通知客户
     *
     * @param scheduling
     */
    private void onNoticeCustomer(final OpenScheduling scheduling) {
        // 32 is the value that both the notice-customer button and the menu choice send after
        // confirming.
        showConfirm(R.string.text_confirm_notice_customer,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSchedulingStatus(scheduling.getId(),
                            32);
                    }
                });
    }

    /**
     * 到达始发地
     *
     * @param scheduling
     */
    private void onStartedPoint(final OpenScheduling scheduling) {
        // 16 is the value that both the started-point button and the menu choice send after
        // confirming.
        showConfirm(R.string.text_confirm_start_point,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSchedulingStatus(scheduling.getId(),
                            16);
                    }
                });
    }

    /**
     * Choices are told apart by comparing the tapped label with the localized strings, so items
     * may be any subset in any order. For example, status 16 after start passes only the call
     * label. Start travel sends a StartSchedulingReq with the fragment as the reply listener.
     */
    private void onClickNotice(View noticeView, final String[] items, final OpenScheduling scheduling) {

        final BaseActivity activity = mFragment.mActivity;
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPickerPopup(items, new OnOpenItemClick() {
                    @Override
                    public void onOpenItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                        String item = items[position];
                        if (item.equals(activity.getString(R.string.label_btn_notice_customer))) {
                            onNoticeCustomer(scheduling);
                        } else if (item.equals(
                                activity.getString(R.string.label_btn_start_travel))) {
                            showConfirm(R.string.text_confirm_start_travel,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            StartSchedulingReq req = new StartSchedulingReq();
                                            req.setSchedulingId(scheduling.getId());
                                            mFragment.showProgressLoading(false, false);
                                            Cheoa.getSession().startScheduling(req, mFragment);
                                        }
                                    });

                        } else if (item.equals(
                                activity.getString(R.string.label_btn_started_point))) {
                            onStartedPoint(scheduling);
                        } else if (item.equals(activity.getString(R.string.label_btn_call_phone))) {

                            // When a short number exists, a list dialog offers it next to the full
                            // phone. Position 0 dials the short number and any other position
                            // dials the full phone; the dialog closes after either.
                            final String phoneShort = scheduling.getContactsShortNumber();
                            final String phone = scheduling.getContactsPhone();
                            if (!TextUtils.isEmpty(phoneShort)) {
                                DialogModel model = new DialogModel();
                                model.setTitle(getContext().getString(R.string.text_short_phone_title));
                                model.setItems(new String[]{
                                    getContext().getString(R.string.text_short_phone, phoneShort),
                                    phone
                                });
                                activity.showListDialog(model).setOnOpenItemClick(new OnOpenItemClick() {
                                    @Override
                                    public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (position == 0) {
                                            PhoneUtils.dial(getContext(), phoneShort);
                                        } else {
                                            PhoneUtils.dial(getContext(), phone);
                                        }
                                        activity.dismissDialog();
                                    }
                                });
                            } else {
                                PhoneUtils.dial(getContext(), phone);
                            }
                        }
                    }
                });
            }
        });

    }

    private void showConfirm(int resId, View.OnClickListener listener) {
        // Every confirmation is shown through the activity's support fragment manager under the
        // tag "confirm". The given listener is registered as the confirm action.
        ConfirmDialog confirm = new ConfirmDialog().setContent(resId);
        confirm.setOnConfirmListener(listener);
        confirm.show(mFragment.mActivity.getSupportFragmentManager(), "confirm");
    }

    /**
     * 修改状态
     *
     * @param schedulingId
     * @param schedulingStatus
     */
    private void updateSchedulingStatus(String schedulingId, int schedulingStatus) {
        // Cargo tasks go to updateTaskStatusByDriver with the id and task status. Others go to
        // updateSchedulingStatus with the scheduling id and status. Both pass the fragment as the
        // reply listener after progress is shown here.
        mFragment.showProgressLoading(false, false);
        UpdateSchedulingStatusReq req = new UpdateSchedulingStatusReq();
        if (isCargo) {
            req.setId(schedulingId);
            req.setTaskStatus(schedulingStatus);
            Cheoa.getSession().updateTaskStatusByDriver(req, mFragment);
        } else {
            req.setSchedulingId(schedulingId);
            req.setSchedulingStatus(schedulingStatus);
            Cheoa.getSession().updateSchedulingStatus(req, mFragment);
        }
    }

    private void onMapNav(View view, final List<String> multipleAddressName) {

        // The popup lists the stops in route order, and the chosen stop name goes to
        // MapsUtils.canMaps with the activity. The list is captured when the card is bound, so it
        // matches the task bound at that moment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogModel model = new DialogModel();
                model.setTitle(getContext().getString(R.string.label_task_nav_title));
                model.setList(multipleAddressName);
                mFragment.mActivity.showPickerPopup(model, new OnOpenItemClick() {

                    @Override
                    public void onOpenItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                        String name = multipleAddressName.get(position);
                        MapsUtils.canMaps(mFragment.mActivity, name);
                    }
                });
            }
        });
    }

    public void setCargo(boolean cargo) {
        // Only bindings made after this call use the new mode. Rows already on screen keep their
        // old layout until they are bound again.
        isCargo = cargo;
    }

    public boolean isCargo() {
        return isCargo;
    }
}
