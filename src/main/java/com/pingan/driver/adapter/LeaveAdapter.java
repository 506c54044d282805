/*
 * Binds leave requests to rows with a date, the leave type, a day count formatted through
 * label_day_num, and a status icon, label and colour picked from the leave status.
 */
package com.pingan.driver.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenLeave;

import java.util.List;

public class LeaveAdapter extends BaseQuickAdapter<OpenLeave, BaseViewHolder> {


    public LeaveAdapter(List<OpenLeave> data) {
        super(R.layout.adapter_leave, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenLeave item) {

        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.type_name, item.getLeaveTypeName());
        // The days value is passed as the format argument of label_day_num, so the string resource
        // decides how the count reads.
        helper.setText(R.id.days, mContext.getString(R.string.label_day_num, item.getDays()));

        ImageView iconView = helper.getView(R.id.status_icon);
        TextView textView = helper.getView(R.id.status);

        // Status 1 shows the approved look, 2 the veto look, and every other value the in-approval
        // look; each branch sets icon, text and colour, so a recycled row never keeps a stale
        // status.
        switch (item.getLeaveStatus()) {
            case 1:
                iconView.setImageResource(R.mipmap.shenpi_pizhun);
                textView.setText(R.string.label_expense_agreement);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_40d4b6));
                break;
            case 2:
                iconView.setImageResource(R.mipmap.shenpi_foujue);
                textView.setText(R.string.label_expense_veto);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF5353));
                break;
            default:
                iconView.setImageResource(R.mipmap.shenpi_shenpi);
                textView.setText(R.string.label_expense_in_approval);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29A1F1));
                break;

        }
    }
}
