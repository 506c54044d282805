/*
 * Binds managers in a sticky-header list with a nickname, a phone number that dials when tapped,
 * and a checkbox that mirrors membership in the shared selection list. Checking or unchecking
 * edits that list and then notifies the optional listener; callers read the result through
 * getSelectManager.
 */
package com.pingan.driver.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenManager;
import com.work.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseSelectManagerAdapter extends StickyRecyclerAdapter<OpenManager> {

    /**
     * Membership uses List.contains and remove, so matching follows OpenManager's equals.
     */
    private List<OpenManager> mSelectManager = new ArrayList<>();

    private OnSelectDataChangeListener mListener;

    public ExpenseSelectManagerAdapter(List<OpenManager> data) {
        super(R.layout.adapter_expense_select_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenManager item) {

        // super.convert runs the base class's binding before this row's own fields are set.
        super.convert(helper, item);
        helper.setText(R.id.nickname, item.getNickname());

        TextView phoneView = helper.getView(R.id.phone);
        final String phone = item.getPhone();
        phoneView.setText(phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.dial(getContext(), phone);
            }
        });

        AppCompatCheckBox checkBox = helper.getView(R.id.checked);
        // The old listener is cleared before setChecked; otherwise restoring a recycled checkbox
        // would fire the previous row's listener and add or remove the wrong manager.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSelectManager.contains(item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The contains check keeps a manager from being added twice.
                if (isChecked && !mSelectManager.contains(item)) {
                    mSelectManager.add(item);
                } else if (!isChecked) {
                    mSelectManager.remove(item);
                }
                if (mListener != null) {
                    mListener.onChange();
                }
            }
        });
    }

    /**
     * Returns the field itself, not a copy, so edits by the caller show up in later binds.
     */
    public List<OpenManager> getSelectManager() {
        return mSelectManager;
    }

    /**
     * Replaces the list reference; rows already on screen keep their checkbox state until they are
     * rebound.
     */
    public void setSelectManager(List<OpenManager> selectManager) {
        mSelectManager = selectManager;
    }

    public void setListener(OnSelectDataChangeListener listener) {
        this.mListener = listener;
    }
}
