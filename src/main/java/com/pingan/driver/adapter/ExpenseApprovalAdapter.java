/*
 * Binds approval steps to rows showing the manager's name, a status label coloured by the approval
 * code, and an optional remark. The status switch and the remark branch each set every view they
 * touch on both paths, which keeps recycled rows from carrying an earlier item's label or remark.
 */
package com.pingan.driver.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenApproval;

import java.util.List;

public class ExpenseApprovalAdapter extends BaseQuickAdapter<OpenApproval, BaseViewHolder> {

    public ExpenseApprovalAdapter(List<OpenApproval> data) {
        super(R.layout.adapter_expense_approval, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenApproval item) {

        helper.setText(R.id.name, item.getManagerName());

        TextView statusView = helper.getView(R.id.value);

        // Codes map one to one: 2 shows the wait-approval label, 4 agreement, 8 veto and 16 the
        // off label, with 8 and 16 sharing color_FF5353.
        switch (item.getApprovalStatus()) {
            case 2:
                statusView.setText(R.string.label_expense_wait_approval);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29A1F1));
                break;
            case 4:
                statusView.setText(R.string.label_expense_agreement);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_40d4b6));
                break;
            case 8:
                statusView.setText(R.string.label_expense_veto);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF5353));
                break;
            case 16:
                statusView.setText(R.string.label_expense_off);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF5353));
                break;
            // Any other code, such as 0 or 1, shows the in-approval label with color_29A1F1.
            default:
                statusView.setText(R.string.label_expense_in_approval);
                statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_29A1F1));
                break;
        }

        String remark = item.getRemark();
        View remarkLayout = helper.getView(R.id.remark_layout);
        // A null or empty remark hides the whole remark layout with GONE, so it takes no space;
        // only a non-empty remark is written and shown.
        if (!TextUtils.isEmpty(remark)) {
            TextView valueView = helper.getView(R.id.remark);
            valueView.setText(remark);
            remarkLayout.setVisibility(View.VISIBLE);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
    }
}
