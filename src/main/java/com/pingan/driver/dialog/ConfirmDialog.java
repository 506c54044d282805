/*
 * Shows one message with confirm and an optional cancel. The setters store text and flags that
 * onInitView applies when the view is built, so they must be called before show. onClick closes
 * the dialog first and then runs the confirm listener.
 */
package com.pingan.driver.dialog;

import android.view.View;
import android.widget.TextView;

import com.pingan.driver.R;

/**
 * A message with confirm and cancel. Both close the dialog; the listener runs only on confirm.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used only when mContent is null; 0 means no resource.
     */
    private int mContentRes;
    /**
     * Set text takes precedence over mContentRes.
     */
    private String mContent;
    private boolean isHiddenCancel;
    /**
     * May be null; confirm then only closes.
     */
    private View.OnClickListener mOnConfirmListener;

    @Override
    public void onInitView() {
        super.onInitView();
        TextView content = findViewById(R.id.content);
        // Neither content set leaves the text the layout gives.
        if (mContent != null) {
            content.setText(mContent);
        } else if (mContentRes != 0) {
            content.setText(mContentRes);
        }
        View cancel = findViewById(R.id.cancel);
        // Hidden with GONE, so the cancel button takes no space.
        cancel.setVisibility(isHiddenCancel ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public ConfirmDialog setContent(int resId) {
        mContentRes = resId;
        // Clears any text so that the resource set last is shown.
        mContent = null;
        return this;
    }

    public ConfirmDialog setContent(String text) {
        // mContentRes is kept, but the text wins while it is not null.
        mContent = text;
        return this;
    }

    /**
     * true leaves only the confirm button.
     */
    public ConfirmDialog setHiddenCancel(boolean hidden) {
        isHiddenCancel = hidden;
        return this;
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        mOnConfirmListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Closes before the listener runs, for cancel and confirm alike.
        dismiss();
        if (v.getId() == R.id.confirm && mOnConfirmListener != null) {
            mOnConfirmListener.onClick(v);
        }
    }
}
