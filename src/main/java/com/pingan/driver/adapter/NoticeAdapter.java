/*
 * Shows dispatch notices whose only action is taking the task, built on the parent scheduling
 * adapter's row binding. When the list is not a cargo list, convert hides the contact details
 * behind a no-call label. The take-task button shows the fragment's loading state and sends a
 * status change through the Cheoa session, with the fragment as the call's listener. The
 * showDriverMessage override turns mobile numbers in the driver message into tappable spans; the
 * state value decides whether a tap dials directly, offers call or SMS, or whether the numbers
 * stay unlinked.
 */
package com.pingan.driver.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.pingan.driver.R;
import com.pingan.driver.dialog.ConfirmDialog;
import com.pingan.driver.fragment.BaseFragment;
import com.pingan.driver.utils.SplitUtil;
import com.work.api.open.Cheoa;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.client.OpenScheduling;
import com.work.util.PhoneUtils;
import com.work.util.RegularUtils;
import com.work.util.StringUtils;

import java.util.List;

/**
 * 调度信息适配
 */
public class NoticeAdapter extends SchedulingTaskAdapter {

    public NoticeAdapter(BaseFragment fragment, List<OpenScheduling> data) {
        super(fragment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenScheduling item) {
        // The parent binds the shared fields first; everything below overwrites parts of that
        // binding, so it must stay after this call.
        super.convert(helper, item);
        // Outside cargo mode both names and the mobile field show the no-call label. The mobile
        // view also loses any click listener it holds and is reset to plain dark text, so a
        // recycled row cannot dial.
        if (!isCargo) {
            helper.setText(R.id.contacts_name, R.string.label_btn_no_call);
            helper.setText(R.id.customer_name, R.string.label_btn_no_call);
            final TextView mobileNoticeView = helper.getView(R.id.mobile_notice);
            mobileNoticeView.setText(R.string.label_btn_no_call);
            mobileNoticeView.setOnClickListener(null);
            mobileNoticeView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        }
        TextView btnL = helper.getView(R.id.btn_l);
        TextView btnC = helper.getView(R.id.btn_c);
        TextView btnR = helper.getView(R.id.btn_r);
        // INVISIBLE keeps the left button's space while GONE collapses the centre one, so the
        // right button stays in place as the only action.
        btnL.setVisibility(View.INVISIBLE);
        btnC.setVisibility(View.GONE);
        btnR.setVisibility(View.VISIBLE);
        btnR.setText(R.string.label_btn_get_task);
        btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cargo and scheduling rows use different request fields and endpoints: id with
                // taskStatus 4 through updateTaskStatusByDriver, or schedulingId with
                // schedulingStatus 8 through updateSchedulingStatus.
                mFragment.showProgressLoading(false, false);
                UpdateSchedulingStatusReq request = new UpdateSchedulingStatusReq();
                if (isCargo) {
                    request.setId(item.getId());
                    request.setTaskStatus(4);
                    Cheoa.getSession().updateTaskStatusByDriver(request, mFragment);
                } else {
                    request.setSchedulingId(item.getId());
                    request.setSchedulingStatus(8);
                    Cheoa.getSession().updateSchedulingStatus(request, mFragment);
                }
            }
        });
        // Both views are hidden on every binding, so a recycled row never shows them.
        helper.getView(R.id.nav).setVisibility(View.GONE);
        helper.getView(R.id.already_task).setVisibility(View.GONE);
    }

    /**
     * 显示司机信息
     *
     * @param schedulingId
     * @param remark
     * @param driverMessage
     * @param state
     */
    @Override
    protected void showDriverMessage(final String schedulingId, final TextView remark, String driverMessage, final int state) {
        final List<String> numbersMobile = SplitUtil.getNumbersMobile(driverMessage);
        // States other than 1, 4, 8, 16 and 32 get the numbers passed through StringUtils.replace
        // with no links. For example, state 2 with one number gives plain text.
        if (state != 1 && state != 4 && state != 8 && state != 16 && state != 32 && numbersMobile.size() > 0) {
            // 其他状态下号码不提供点击
            remark.setText(StringUtils.replace(driverMessage, numbersMobile));
        } else if (numbersMobile.size() > 0) {
            // For states 8, 16 and 32 the all-contacts text is appended after a space and added to
            // the target list. getClickSpan then links it like a number, and the listener tells it
            // apart by comparing the tag.
            String defContacts = ALL_NOTICE_CONTACTS;
            if (state == 8 || state == 16 || state == 32) {
                // 追加“通知全部联系人”链接
                driverMessage = driverMessage + " " + defContacts;
                numbersMobile.add(defContacts);
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the clicked span's string from the view tag. The
                    // all-contacts text is checked first, then a simple mobile pattern; any other
                    // tag does nothing.
                    final String num = (String) v.getTag();
                    if (num.equals(ALL_NOTICE_CONTACTS)) {
                        new ConfirmDialog().setContent(R.string.text_sms_notice_all)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Runs only after confirmation. It notifies with an empty
                                        // number string instead of one specific number.
                                        noticeContacts(schedulingId, "", null);
                                    }
                                }).show(mFragment.mActivity.getSupportFragmentManager(), "confirm");
                    } else if (RegularUtils.isMobileSimple(num)) {
                        // States 1 and 4 dial at once. States 8, 16 and 32 open a picker where
                        // position 0 dials and position 1 sends an SMS to this number through
                        // noticeContacts; other positions are ignored.
                        if (state != 8 && state != 16 && state != 32) {
                            PhoneUtils.dial(getContext(), num);
                        } else {
                            // 可选择拨打电话或发送短信
                            mFragment.mActivity.showPickerPopup(
                                    new String[]{
                                            getContext().getString(R.string.label_btn_call_phone),
                                            getContext().getString(R.string.label_send_sms)},
                                    new OnOpenItemClick() {
                                        @Override
                                        public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            switch (position) {
                                                case 0:
                                                    PhoneUtils.dial(getContext(), num);
                                                    break;
                                                case 1:
                                                    noticeContacts(schedulingId, num, null);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            };
            int color = ContextCompat.getColor(getContext(), R.color.color_44A2FF);
            Context context = getContext();
            // The hint uses the same state test as the click handling, so the text says call or
            // notice to match what a tap will do.
            String noticeStr = state != 8 && state != 16 && state != 32
                    ? context.getString(R.string.label_task_click_call)
                    : context.getString(R.string.label_task_click_notice);
            remark.setText(StringUtils.getClickSpan(driverMessage,
                    numbersMobile, onClickListener, color,
                    noticeStr, defContacts));
            // A TextView only passes taps to clickable spans with LinkMovementMethod set; without
            // it the links show but do nothing.
            remark.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With no numbers found, the message is shown unchanged.
            remark.setText(driverMessage);
        }
    }
}
