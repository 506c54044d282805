/*
 * Binds maintenance records to rows with a date, a type label, a date range, the plate number and
 * an approval status. The range string joins the start and end dates with the separator 至. It is
 * then passed, together with that separator and color_999999, to StringUtils.getTextHeight, whose
 * result becomes the row text.
 */
package com.pingan.driver.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.utils.DateUtil;
import com.work.api.open.model.client.OpenMaintenance;
import com.work.util.StringUtils;

import java.util.List;

public class MaintenanceAdapter extends BaseQuickAdapter<OpenMaintenance, BaseViewHolder> {


    public MaintenanceAdapter(List<OpenMaintenance> data) {
        super(R.layout.adapter_maintenance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMaintenance item) {

        helper.setText(R.id.date, item.getDate());

        // Types 1 and 2 have their own labels; every other value, 0 included, uses
        // label_maintenance_4.
        switch (item.getMaintenanceType()) {
            case 1:
                helper.setText(R.id.type_name, R.string.label_maintenance_1);
                break;
            case 2:
                helper.setText(R.id.type_name, R.string.label_maintenance_2);
                break;
            default:
                helper.setText(R.id.type_name, R.string.label_maintenance_4);
                break;
        }


        // Each date goes through DateUtil.getMM_dd on its own, and the literal " 至 " sits between
        // them, padded with spaces.
        String range = DateUtil.getMM_dd(item.getStartDate()) + " 至 " + DateUtil.getMM_dd(item.getEndDate());

        // The separator passed on is the same character that joins the two dates in range, without
        // the spaces.
        String separator = "至";
        int strColor = ContextCompat.getColor(mContext, R.color.color_999999);
        helper.setText(R.id.date_time, StringUtils.getTextHeight(range, separator, strColor));
        // The days view here shows the plate number, not a day count.
        helper.setText(R.id.days, item.getPlateNo());

        ImageView iconView = helper.getView(R.id.status_icon);
        TextView textStatus = helper.getView(R.id.status);

        // Status 1 is approved, 2 vetoed, and anything else in approval, the same mapping the
        // leave list uses.
        switch (item.getMaintenanceStatus()) {
            case 1:
                iconView.setImageResource(R.mipmap.shenpi_pizhun);
                textStatus.setText(R.string.label_expense_agreement);
                textStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_40d4b6));
                break;
            case 2:
                iconView.setImageResource(R.mipmap.shenpi_foujue);
                textStatus.setText(R.string.label_expense_veto);
                textStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF5353));
                break;
            default:
                iconView.setImageResource(R.mipmap.shenpi_shenpi);
                textStatus.setText(R.string.label_expense_in_approval);
                textStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29A1F1));
                break;
        }
    }
}
