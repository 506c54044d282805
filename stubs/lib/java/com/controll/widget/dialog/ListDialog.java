/*
 * Stand-in for the maker's com.controll.widget library, which no registry serves: the titled list
 * dialog that BaseActivity.showListDialog returns. Built in code.
 */
package com.controll.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.controll.widget.dialog.listener.OnOpenItemClick;

/**
 * A tap on an item goes to the OnOpenItemClick; the dialog stays open until dismissed.
 */
public class ListDialog extends Dialog {
    private final TextView mTitle;
    private final ListView mList;
    private OnOpenItemClick mOnOpenItemClick;

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTitle = new TextView(context);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.GONE);
        mList = new ListView(context);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOpenItemClick != null) {
                    mOnOpenItemClick.onOpenItemClick(parent, view, position, id);
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mTitle);
        layout.addView(mList);
        setContentView(layout);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public ListDialog setItems(String[] items) {
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        return this;
    }

    public ListDialog setOnOpenItemClick(OnOpenItemClick onOpenItemClick) {
        mOnOpenItemClick = onOpenItemClick;
        return this;
    }
}
