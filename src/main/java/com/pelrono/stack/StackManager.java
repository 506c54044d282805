package com.pelrono.stack;

import com.pelrono.android.FragmentManagerActivity;
import com.pelrono.android.R;
import com.pelrono.fragment.BaseHomeFragment;

/**
 * Shows the root fragment of a FragmentManagerActivity in its R.id.frame_layout_id. Nothing opens a
 * fragment above the root, so back at the root closes the activity.
 */
public class StackManager {
    private final FragmentManagerActivity mActivity;
    private BaseHomeFragment mFragment;
    private int mQuitIn;
    private int mQuitOut;

    public StackManager(FragmentManagerActivity activity) {
        mActivity = activity;
    }

    public void setFragment(BaseHomeFragment fragment) {
        mFragment = fragment;
        mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_id, fragment).commit();
    }

    /**
     * Animations for opening a fragment and for quitting; only quitting is ever done.
     */
    public void setAnim(int nextIn, int nextOut, int quitIn, int quitOut) {
        mQuitIn = quitIn;
        mQuitOut = quitOut;
    }

    public void onBackPressed() {
        mActivity.finish();
        if (mQuitIn != 0 || mQuitOut != 0) {
            mActivity.overridePendingTransition(mQuitIn, mQuitOut);
        }
    }

    public BaseHomeFragment getCurrentFragment() {
        return mFragment;
    }
}
