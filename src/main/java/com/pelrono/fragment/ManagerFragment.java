package com.pelrono.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelrono.crop.config.CropProperty;

/**
 * A fragment that a FragmentManagerActivity manages: it also gets the activity's title-right
 * clicks and picked images.
 */
public abstract class ManagerFragment extends Fragment {

    public void onRightClickListener(View view) {
    }

    public void onSelectImageCallback(String ImgUrl, CropProperty property) {
    }
}
