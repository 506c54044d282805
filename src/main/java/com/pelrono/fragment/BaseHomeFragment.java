package com.pelrono.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Builds the fragment's view from onCustomContentView, else from the layout named after the class
 * (TaskFragment → fragment_task), then runs onInitView and onInitValue.
 */
public abstract class BaseHomeFragment extends ManagerFragment implements View.OnClickListener {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = onCustomContentView();
        if (mRootView == null) {
            String name = "fragment_" + getClass().getSimpleName().replaceFirst("Fragment$", "").toLowerCase(Locale.ROOT);
            int layout = getResources().getIdentifier(name, "layout", requireContext().getPackageName());
            if (layout != 0) {
                mRootView = inflater.inflate(layout, container, false);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The fragment's view, or null for the layout named after the class.
     */
    public View onCustomContentView() {
        return null;
    }

    public void onInitView() throws Exception {
    }

    public void onInitValue() throws Exception {
    }

    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
