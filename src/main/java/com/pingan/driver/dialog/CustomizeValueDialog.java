/*
 * Shows a full-screen list of preset strings under a title and reports the one tapped. The caller
 * sets the title and values through setTitle and setNewData before the view is built, since
 * onInitView reads mTitle and mData to fill the title and create the adapter. Tapping an item
 * passes mData's value at that position to the listener and closes the dialog, while the close
 * icon only closes it.
 */
package com.pingan.driver.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.driver.R;
import com.pingan.driver.adapter.CustomizeValueAdapter;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.util.Arrays;
import java.util.List;

public class CustomizeValueDialog extends BaseDialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private String mTitle;
    private List<String> mData;
    private OnCustomizeClickListener onCustomizeClickListener;

    @Override
    public void onInitView() {
        super.onInitView();

        MaterialMenuView close = findViewById(R.id.close);
        close.setState(MaterialMenuDrawable.IconState.X);
        close.setOnClickListener(this);

        TextView title = findViewById(R.id.title);
        title.setText(mTitle);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        CustomizeValueAdapter adapter = new CustomizeValueAdapter(mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext())
                .colorResId(R.color.background_color).build());
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
    }

    public void setNewData(String listValue) {
        // The text is split on commas, so "A,B,C" gives three items; String.split drops trailing
        // empty parts, so "A,B," gives two, and Arrays.asList returns a fixed-size list backed by
        // that array.
        mData = Arrays.asList(listValue.split(","));
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public float onDimAmount() {
        return 0.0f;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setOnCustomizeClickListener(OnCustomizeClickListener onCustomizeClickListener) {
        this.onCustomizeClickListener = onCustomizeClickListener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener is optional; without one a tap still closes the dialog.
        if (onCustomizeClickListener != null) {
            onCustomizeClickListener.onClick(mData.get(position));
        }
        dismiss();
    }

    public interface OnCustomizeClickListener {
        void onClick(String value);
    }

}
