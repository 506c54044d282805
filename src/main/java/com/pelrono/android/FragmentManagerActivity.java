/*
 * Hosts a stack of fragments in an activity that also handles taking photos. onCustomContentView
 * asks the subclass for a root fragment and, if there is one, returns a transparent full-screen
 * FrameLayout. onCreate relies on mFragment having been set by then: only then does it build a
 * StackManager around that fragment and call onCreateNow. Back presses, key events, right clicks,
 * image selections and activity results then go to an optional KeyCallBack or to the stack's
 * current fragment. With no root fragment, mStackManager stays null and each of these falls back
 * to the superclass.
 */
package com.pelrono.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.work.util.KeyboardUtils;
import com.pelrono.crop.config.CropProperty;
import com.pelrono.fragment.BaseHomeFragment;
import com.pelrono.fragment.ManagerFragment;
import com.pelrono.fragment.PullToRefreshFragment;
import com.pelrono.stack.StackManager;

public abstract class FragmentManagerActivity extends TakePhotoActivity {
    protected abstract ManagerFragment getRootFragment();

    /**
     * Empty hook, run only when a root fragment exists and after the StackManager is built.
     */
    public void onCreateNow(Bundle bundle) {

    }

    public StackManager mStackManager;
    private KeyCallBack callBack;
    public BaseHomeFragment mFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (mFragment != null) {
            if (mFragment instanceof PullToRefreshFragment) {
                ((PullToRefreshFragment) mFragment).setActivity(this);
            }
            mStackManager = new StackManager(this);
            mStackManager.setFragment(this.mFragment);
            onCreateNow(bundle);
        }

    }


    public FrameLayout mRootLayout;

    @Override
    public View onCustomContentView() {
        // The cast requires the root fragment to be a BaseHomeFragment; any other ManagerFragment
        // throws ClassCastException here.
        mFragment = (BaseHomeFragment) getRootFragment();
        if (mFragment != null) {
            mRootLayout = new FrameLayout(this);
            mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRootLayout.setId(R.id.frame_layout_id);

            mRootLayout.setBackgroundColor(Color.TRANSPARENT);
            return mRootLayout;
        } else {
            return super.onCustomContentView();
        }

    }

    /**
     * Requires mStackManager, which exists only after onCreate ran with a root fragment.
     */
    public void setAnim(int next_in, int next_out, int quit_in, int quit_out) {

        mStackManager.setAnim(next_in, next_out, quit_in, quit_out);
    }

    public interface KeyCallBack {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public void setKeyCallBack(KeyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered callback replaces default key handling entirely, and its return value
        // becomes the result.
        if (callBack != null) {
            return callBack.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onBackPressed() {
        if (mStackManager != null) {
            // The callback gets KEYCODE_BACK with a null event, so it must not rely on the event;
            // without a callback the stack handles back.
            if (callBack != null) {
                callBack.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            } else {
                mStackManager.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // Forwarded only after the superclass has handled it, and only to the fragment on top of
        // the stack.
        if (mStackManager != null) {
            mStackManager.getCurrentFragment().onRightClickListener(view);
        }
    }

    @Override
    public void onSelectImageCallback(String ImgUrl, CropProperty property) {
        super.onSelectImageCallback(ImgUrl, property);
        // The top fragment sees the selected image after the superclass has processed it.
        if (mStackManager != null) {
            mStackManager.getCurrentFragment().onSelectImageCallback(ImgUrl, property);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the current top fragment, not every fragment in the stack.
        if (mStackManager != null) {
            mStackManager.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }


}
