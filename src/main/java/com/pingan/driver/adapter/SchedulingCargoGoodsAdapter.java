/*
 * Binds each scheduling goods entry into a card that shows customer, drivers, status, fee, route,
 * goods details and custom extension fields, and wires the card's actions. All binding happens in
 * convert, which fills nested views (a driver sub-list, extension rows, image strips) and attaches
 * listeners that lead into getPhoneX, updateGoods, showConfirm and onMapNav. Those helpers go
 * through mActivity, so setActivity must be called before any card is tapped. Notice mode skips
 * the navigation, merge and action-button part of the card. Merge mode hides navigation and
 * buttons and shows a checkbox whose state lives in the shared mergeData list of selected item
 * IDs.
 */
package com.pingan.driver.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.pingan.driver.activity.SchedulingGoodsDetailActivity;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.utils.MapsUtils;
import com.pingan.driver.utils.SplitUtil;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetPhoneXReq;
import com.work.api.open.model.GetPhoneXResp;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenCustomize;
import com.work.api.open.model.client.OpenDriver;
import com.work.api.open.model.client.OpenExtend;
import com.work.api.open.model.client.OpenScheduling;
import com.work.api.open.model.client.OpenStop;
import com.work.util.PhoneUtils;
import com.work.util.ToastUtil;
import com.pelrono.model.DialogModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调度任务货物列表
 */
public class SchedulingCargoGoodsAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {
    /**
     * Created on the first bind from the adapter context and then reused; extendView inflates with
     * it, so it is set before either extension block runs.
     */
    private LayoutInflater mInflater;
    /**
     * Host screen used for loading indicators, dialogs, dialing and status updates; it stays null
     * until setActivity, and every click path reads it.
     */
    private BaseActivity mActivity;
    /**
     * When true, convert skips the whole navigation, merge and action-button block.
     */
    private boolean isNotice;
    /**
     * When true, cards show the merge checkbox and hide the navigation and action buttons.
     */
    private boolean isMerge;
    /**
     * IDs of items ticked for merging; created lazily by convert or getMergeData and handed out by
     * reference to callers of getMergeData.
     */
    private List<String> mergeData;
    /**
     * Sent with every status update from updateGoods; set through setDriverTaskId.
     */
    private String driverTaskId;

    public SchedulingCargoGoodsAdapter(List<OpenScheduling> data) {
        super(R.layout.adapter_task_scheduling_cargo_goods, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenScheduling item) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        LinearLayout taskExtendView = helper.getView(R.id.task_extend_view);
        // Cleared first because holders are recycled; without this, extension rows from the
        // previously bound item would pile up.
        taskExtendView.removeAllViews();
        OpenExtend taskOpenExtend = item.getTaskOpenExtend();
        if (taskOpenExtend != null) {
            extendView(taskOpenExtend.getCustomize(), taskExtendView, item);
        }
        // Hidden when no extension field passed the filters in extendView, so an empty strip takes
        // no space.
        taskExtendView.setVisibility(taskExtendView.getChildCount() == 0 ? View.GONE : View.VISIBLE);


        //合同名称
        helper.setText(R.id.contacts_name, item.getCustomerName());
        //司机信息
        RecyclerView driverView = helper.getView(R.id.driver_view);
        // The layout manager and spacing divider are set only once per holder; adding the
        // decoration on every bind would stack the spacing.
        if (driverView.getLayoutManager() == null) {
            driverView.setLayoutManager(new LinearLayoutManager(getContext()));
            driverView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .color(Color.TRANSPARENT)
                    .sizeResId(R.dimen.dp_10)
                    .build());
        }
        //生成假数据，司机数据
        List<OpenDriver> sons = item.getSons();
        String driverName = item.getDriverName();
        // An item with no sons list but with a driver name gets a one-entry list built from its
        // own driver name, plate and phone.
        if (sons == null && !TextUtils.isEmpty(driverName)) {
            OpenDriver driver = new OpenDriver();
            driver.setDriverName(driverName);
            driver.setPlateNo(item.getPlateNo());
            driver.setPhone(item.getDriverPhone());

            sons = new ArrayList<>();
            sons.add(driver);
        }
        // The driver sub-adapter is created once per holder; later binds only hand it new data.
        SchedulingTaskAdapterDriverAdapter adapter = (SchedulingTaskAdapterDriverAdapter) driverView.getAdapter();
        if (adapter == null) {
            SchedulingTaskAdapterDriverAdapter newAdapter = new SchedulingTaskAdapterDriverAdapter(sons);
            driverView.setAdapter(newAdapter);
            newAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap on any driver row is reported to this adapter's listener as a tap on
                    // the whole card; the position is read at click time and has header rows
                    // subtracted.
                    getOnItemClickListener().onItemClick(SchedulingCargoGoodsAdapter.this, null,
                            helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        } else {
            adapter.setNewData(sons);
        }
        //货物状态
        TextView statusView = helper.getView(R.id.status);
        // A positive value is a string resource ID for the status label; zero or below hides the
        // label.
        int goodsStatus = SchedulingGoodsDetailActivity.getGoodsStatusRes(item);
        if (goodsStatus > 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(getContext().getString(goodsStatus));
        } else {
            statusView.setVisibility(View.GONE);
        }
        //佣金
        TextView jobFeeView = helper.getView(R.id.job_fee);
        if (TextUtils.isEmpty(item.getJobFee())) {
            jobFeeView.setVisibility(View.GONE);
        } else {
            jobFeeView.setVisibility(View.VISIBLE);
            jobFeeView.setText(getContext().getString(R.string.label_cargo_fee, item.getJobFee()));
        }
        //日期
        helper.setText(R.id.date, item.getDate());
        //起点
        String startName = item.getStartName();
        List<String> startMobiles = SplitUtil.getNumbersMobile(startName);
        View startContactsView = helper.getView(R.id.start_point_contacts);
        View startContactsLayout = helper.getView(R.id.start_point_contacts_layout);
        //起点联系人
        if (startMobiles.size() == 0) {
            startContactsView.setVisibility(View.GONE);
            // Clearing the listener matters because a recycled holder may still carry the previous
            // item's call handler.
            startContactsLayout.setOnClickListener(null);
        } else {
            // Only the first number found is used, and it is routed through getPhoneX rather than
            // dialed directly.
            final String phone = startMobiles.get(0);
            startContactsView.setVisibility(View.VISIBLE);
            startContactsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPhoneX(item, phone);
                }
            });
            // Every occurrence of that number is stripped from the name, so the label and the
            // navigation key hold only the place text.
            startName = startName.replace(phone, "");
        }
        // The cleaned name is stored on the item because the navigation block below reads it back
        // as both picker label and coordinate key; this must run before that block.
        item.setNavStartName(startName);//用与导航
        helper.setText(R.id.start_point, startName);
        //终点
        String endName = item.getEndName();
        List<String> endMobiles = SplitUtil.getNumbersMobile(endName);
        View endContactsView = helper.getView(R.id.end_point_contacts);
        View endContactsLayout = helper.getView(R.id.end_point_contacts_layout);
        //终点联系人
        if (endMobiles.size() == 0) {
            endContactsView.setVisibility(View.GONE);
            endContactsLayout.setOnClickListener(null);
        } else {
            final String phone = endMobiles.get(0);
            endContactsView.setVisibility(View.VISIBLE);
            endContactsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPhoneX(item, phone);
                }
            });
            // Stripped the same way as the start name before it is stored for navigation.
            endName = endName.replace(phone, "");
        }
        item.setNavEndName(endName);/*用与导航*/
        helper.setText(R.id.end_point, endName);
        //货物名称
        helper.setText(R.id.goods_name, item.getGoodsName());
        //数量和重量
        helper.setText(R.id.goods_quantity_weight, getContext().getString(R.string.text_goods_quantity_weight, item.getQuantity(), item.getWeight()));
        //货物编号
        helper.setText(R.id.goods_code, TextUtils.isEmpty(item.getGoodsCode()) ? "~~" : item.getGoodsCode());
        //货物规格
        helper.setText(R.id.goods_spec, item.getSpec());
        //货物价格
        helper.setText(R.id.goods_price, getContext().getString(R.string.label_goods_price_v, item.getPrice()));
        // Second extension strip, built from the goods-level extension rather than the task-level
        // one used at the top of the card.
        LinearLayout  extendLayout = helper.getView(R.id.extend_view);
        extendLayout.removeAllViews();
        OpenExtend openExtend = item.getOpenExtend();
        if (openExtend != null) {
            extendView(openExtend.getCustomize(), extendLayout, item);
        }
        extendLayout.setVisibility(extendLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        //备注
        helper.setText(R.id.remark, item.getRemark());
        //地图导航
        View navView = helper.getView(R.id.nav);
        // In notice mode nothing below runs, so the nav, checkbox and buttons are not touched on
        // this bind.
        if (!isNotice) {
            navView.setVisibility(View.VISIBLE);
            List<String> navList = new ArrayList<>();
            String navStartName = item.getNavStartName();
            String navEndName = item.getNavEndName();
            navList.add(navStartName);
            navList.add(navEndName);

            //为了支持导航，先保存起止点的经纬度
            if (item.getPointLatLng() == null) {
                Map<String, OpenStop> pointMap = new HashMap<>();
                String startLat = item.getStartLat();
                String startLng = item.getStartLng();
                // A point is added only when both latitude and longitude strings are non-empty; a
                // point left out is later opened by name in onMapNav.
                if (!TextUtils.isEmpty(startLat) && !TextUtils.isEmpty(startLng)) {
                    OpenStop stop = new OpenStop();
                    stop.setLat(Double.parseDouble(startLat));
                    stop.setLng(Double.parseDouble(startLng));
                    pointMap.put(navStartName, stop);
                }
                String endLat = item.getEndLat();
                String endLng = item.getEndLng();
                if (!TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(endLng)) {
                    OpenStop stop = new OpenStop();
                    stop.setLat(Double.parseDouble(endLat));
                    stop.setLng(Double.parseDouble(endLng));
                    pointMap.put(navEndName, stop);
                }
                item.setPointLatLng(pointMap);
            }

            // The listener is attached even in merge mode, where the view is then hidden.
            onMapNav(navView, navList, item.getPointLatLng());
            if (isMerge) {
                navView.setVisibility(View.GONE);
                //合单
                CheckBox mergeChecked = helper.getView(R.id.merge_checked);
                if (mergeData == null) {
                    mergeData = new ArrayList<>();
                }
                mergeChecked.setVisibility(View.VISIBLE);
                // Checked state is restored from mergeData on each bind, so ticks survive
                // scrolling and recycling.
                mergeChecked.setChecked(mergeData.contains(item.getId()));
                mergeChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the item's ID in or out of the list, so each ID appears at most
                        // once.
                        if (mergeData.contains(item.getId())) {
                            mergeData.remove(item.getId());
                        } else {
                            mergeData.add(item.getId());
                        }
                    }
                });
            } else {
                helper.getView(R.id.merge_checked).setVisibility(View.GONE);
            }

            View btnLayout = helper.getView(R.id.btn_layout);
            View alreadyTask = helper.getView(R.id.already_task);
            // Both are hidden first so the switch only has to show the one that applies.
            btnLayout.setVisibility(View.GONE);
            alreadyTask.setVisibility(View.GONE);
            /*操作按钮*/
            TextView btnLeft = helper.getView(R.id.btn_l);// 提货，签收
            TextView btnRight = helper.getView(R.id.btn_r);// 事故
            /**
             * 事故改到详情
             */
            btnRight.setEnabled(false);
            int currentGoodsStatus = item.getGoodsStatus();
            // Status drives a two-step flow: any status other than 16 or 64 offers the first
            // action, which after confirmation sends 16; status 16 offers the second action, which
            // sends 64; status 64 shows the already_task marker and no buttons.
            switch (currentGoodsStatus) {
                case 16:
                    btnLayout.setVisibility(View.VISIBLE);
                    btnLeft.setText(R.string.label_goods_complete);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirm(R.string.text_goods_take_complete, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateGoods(item, 64);
                                }
                            });
                        }
                    });
                    btnRight.setEnabled(true);
                    break;
                case 64:
                    alreadyTask.setVisibility(View.VISIBLE);
                    break;
                default:
                    btnLayout.setVisibility(View.VISIBLE);
                    btnLeft.setText(R.string.label_goods_take);
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirm(R.string.text_goods_take_content, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateGoods(item, 16);
                                }
                            });
                        }
                    });
                    break;
            }
            // Merge mode overrides whatever the switch just showed.
            if (isMerge) {
                /*合单时不能操作地按钮*/
                btnLayout.setVisibility(View.GONE);
                alreadyTask.setVisibility(View.GONE);
            }
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes null for adapter and view, with the raw layout position, to the outer
                    // item listener.
                    getOnItemClickListener().onItemClick(null, null, helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Requests a number from the server for the given phone, with the item's manager task ID as
     * type ID, and dials the number carried by a successful GetPhoneXResp. The response goes to
     * mActivity.onResult first in every case; a failure shows the server message as a warning
     * toast.
     */
    private void getPhoneX(OpenScheduling item, String phone) {
        GetPhoneXReq req = new GetPhoneXReq();
        req.setPhoneB(phone);
        req.setTypeId(item.getManagerTaskId());

        mActivity.showProgressLoading(false, false);
        Cheoa.getSession().getPhoneX(req, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                mActivity.onResult(req, resp);
                if (resp.isSuccess()) {
                    // A successful response of another type dials nothing.
                    if (resp instanceof GetPhoneXResp) {
                        String data = ((GetPhoneXResp) resp).getData();
                        PhoneUtils.dial(mActivity, data);
                    }
                } else {
                    ToastUtil.warning(mActivity, resp.getMessage());
                }
            }
        });
    }

    /**
     * 支持扩展，货物扩展字段
     */
    private void extendView(List<OpenCustomize> customizes, LinearLayout extendLayout, final OpenScheduling item) {
        // Adds one row per customize entry; entries whose showDriver is not 2, or that have
        // neither value nor image, are skipped. Type 7 becomes a horizontal image strip, type 8 a
        // tap-to-call label that sends the value through getPhoneX, and any other type a plain
        // name and value row.
        View view;
        for (final OpenCustomize customize : customizes) {
            if (customize.getShowDriver() != 2) {
                continue;
            }
            if (TextUtils.isEmpty(customize.getValue()) && TextUtils.isEmpty(customize.getImage())) {
                continue;
            }
            if (customize.getType() == 7) {
                view = mInflater.inflate(R.layout.extend_item_img, null);
                String image = customize.getImage();
                if (!TextUtils.isEmpty(image)) {
                    // The image field holds several entries separated by ";", so "a;b" gives two
                    // thumbnails.
                    String[] split = image.split(";");
                    ArrayList<String> strings = new ArrayList<>(Arrays.asList(split));
                    DetailImageAdapter adapter = new DetailImageAdapter(R.layout.adapter_detail_image_small, strings);
                    RecyclerView recyclerView = view.findViewById(R.id.other_recycler_view);
                    // The third argument reverses the layout, so the strip fills from the end
                    // side.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
                    recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                            .color(Color.TRANSPARENT)
                            .sizeResId(R.dimen.dp_10)
                            .build());
                    recyclerView.setAdapter(adapter);
                }
            } else {
                view = mInflater.inflate(R.layout.extend_item_text, null);
                TextView valueView = view.findViewById(R.id.value);
                valueView.setText(customize.getValue());
                if (customize.getType() == 8) {
                    // The stored value is not displayed; it is replaced by a call prompt and used
                    // only when tapped.
                    valueView.setText(R.string.label_task_click_call);
                    valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_44A2FF));

                    valueView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPhoneX(item, customize.getValue());
                        }
                    });
                }
            }
            TextView nameView = view.findViewById(R.id.name);
            nameView.setText(customize.getName());
            extendLayout.addView(view);
        }


    }

    /**
     * 签收或提货
     */
    private void updateGoods(final OpenScheduling item, final int status) {
        // Sends the new goods status for the item with driverTaskId and the item's manager task
        // ID; the session call also receives mActivity and the item for handling the response.
        UpdateSchedulingStatusReq req = new UpdateSchedulingStatusReq();
        req.setGoodsStatus(status);
        req.setId(item.getId());
        req.setDriverTaskId(driverTaskId);
        req.setManagerTaskId(item.getManagerTaskId());
        mActivity.showProgressLoading(false, false);
        Cheoa.getSession().updateStatus(req, mActivity, item);
    }

    private void showConfirm(int contentResId, View.OnClickListener onClickListener) {
        // The dialog shows the given message and runs the listener only when the user confirms.
        ConfirmDialog dialog = new ConfirmDialog().setContent(contentResId);
        dialog.setOnConfirmListener(onClickListener);
        dialog.show(mActivity.getSupportFragmentManager(), "confirm");
    }

    /*地图导航*/
    private void onMapNav(View view, final List<String> point, final Map<String, OpenStop> map) {
        // On tap, lists the point names in a picker; the chosen name is looked up in the
        // coordinate map and passed to MapsUtils.canMaps as latitude and longitude strings when
        // found, otherwise as the name itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogModel model = new DialogModel();
                model.setTitle(getContext().getString(R.string.label_task_nav_title));
                model.setList(point);
                mActivity.showPickerPopup(model, new OnOpenItemClick() {

                    @Override
                    public void onOpenItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        // The position indexes the same list shown in the picker: 0 is the start
                        // point and 1 the end point.
                        String pointName = point.get(position);
                        if (map != null && map.get(pointName) != null) {
                            OpenStop stop = map.get(pointName);
                            if (stop != null) {
                                MapsUtils.canMaps(mActivity, String.valueOf(stop.getLat()), String.valueOf(stop.getLng()));
                            } else {
                                MapsUtils.canMaps(mActivity, pointName);
                            }
                        } else {
                            MapsUtils.canMaps(mActivity, pointName);
                        }
                    }
                });
            }
        });
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller and later checkbox taps affect
     * each other.
     */
    public List<String> getMergeData() {
        if (mergeData == null) {
            mergeData = new ArrayList<>();
        }
        return mergeData;
    }

    /**
     * Must be set before any card action is used.
     */
    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }
}
