/*
 * Gives each dialog subclass a layout found by its class name and a fixed start-up order, so
 * subclasses only override hooks. onCreateView inflates the layout, and onViewCreated then runs
 * onInitView before onInitValue. onStart sizes and dims the window. Subclasses change the size and
 * dim through isFull, widthRatio and onDimAmount.
 */
package com.pingan.driver.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * Base of the app's dialogs. The view is the layout named after the class (GoodsCodeDialog →
 * dialog_goodscode); onInitView and onInitValue run each time it is built. The window is
 * widthRatio() of the screen wide, or full screen with isFull().
 */
public abstract class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so the layout fills the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ConfirmDialog gives "Confirm", then "dialog_confirm". A class name without the Dialog
        // ending is used whole, lower-cased.
        String name = "dialog_" + getClass().getSimpleName().replaceFirst("Dialog$", "").toLowerCase(Locale.ROOT);
        int layout = getResources().getIdentifier(name, "layout", requireContext().getPackageName());
        // With no such layout the view is null, so onViewCreated and both hooks do not run.
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up in onInitView before onInitValue fills them, so subclasses can rely
        // on that order.
        onInitView();
        onInitValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done here because the dialog window exists and is shown by onStart.
        Window window = getDialog().getWindow();
        if (isFull()) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // On a screen 1080 px wide, 0.85 gives 918 px; the height follows the content.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * widthRatio()),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setDimAmount(onDimAmount());
    }

    public void onInitView() {
    }

    public void onInitValue() {
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public Context getDialogContext() {
        // Null when the fragment is not attached to an activity.
        return getActivity();
    }

    public boolean isFull() {
        // Override with true for a window that fills the screen.
        return false;
    }

    public float onDimAmount() {
        // Dim of the content behind the window, from 0 for none to 1 for full.
        return 0.5f;
    }

    public float widthRatio() {
        // Fraction of the screen width used when isFull is false.
        return 0.85f;
    }

    public boolean isShow() {
        // False before the first show and after the dialog is gone.
        return getDialog() != null && getDialog().isShowing();
    }
}
