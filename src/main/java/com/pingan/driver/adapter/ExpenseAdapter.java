/*
 * Binds expense records to rows showing date, amount and type name, plus a status icon, label and
 * colour chosen from the record's settlement code. Only the code drives the status look; the other
 * fields are copied to their text views as they are.
 */
package com.pingan.driver.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenExpense;

import java.util.List;

public class ExpenseAdapter extends BaseQuickAdapter<OpenExpense, BaseViewHolder> {


    public ExpenseAdapter(List<OpenExpense> data) {
        super(R.layout.adapter_expense, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenExpense item) {

        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.amount, item.getAmount());
        helper.setText(R.id.type_name, item.getTypeName());

        ImageView iconView = helper.getView(R.id.status_icon);
        TextView textView = helper.getView(R.id.status);

        // Codes 1, 2 and 3 share one branch (approved icon, agreement label, color_40d4b6), and
        // code 4 gets the veto icon and label with color_FF5353.
        switch (item.getIsSettled()) {
            case 1:
            case 2:
            case 3:
                iconView.setImageResource(R.mipmap.shenpi_pizhun);
                textView.setText(R.string.label_expense_agreement);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_40d4b6));
                break;
            case 4:
                iconView.setImageResource(R.mipmap.shenpi_foujue);
                textView.setText(R.string.label_expense_veto);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF5353));
                break;
            // Every other code, for example 0, falls through to the in-approval icon and label
            // with color_29A1F1; since every branch sets icon, text and colour, a recycled row
            // never keeps an earlier status.
            default:
                iconView.setImageResource(R.mipmap.shenpi_shenpi);
                textView.setText(R.string.label_expense_in_approval);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29A1F1));
                break;
        }
    }
}
