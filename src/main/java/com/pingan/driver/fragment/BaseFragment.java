/*
 * Base for the app's pull-to-refresh fragments: it keeps the host as a BaseActivity, hands user,
 * DAO and login lookups to that activity, and hides the soft keyboard each time the fragment
 * stops.
 */
package com.pingan.driver.fragment;

import android.content.Context;
import android.widget.EditText;

import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.work.util.KeyboardUtils;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.fragment.PullToRefreshFragment;

public abstract class BaseFragment extends PullToRefreshFragment {

    /**
     * Set in onAttach and set again in onInitView; both casts throw ClassCastException if the host
     * is not a BaseActivity.
     */
    public BaseActivity mActivity;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (BaseActivity) context;
    }

    public User getUser() {

        return mActivity.getLoginUser();
    }

    public UserDao getUserDao() {
        return mActivity.getUserDao();
    }

    public boolean isLogin() {

        return isLogin(BaseActivity.LoginTips.normal);
    }

    /**
     * Reads getActivity() rather than mActivity, so a detached fragment reports not logged in
     * instead of failing.
     */
    public boolean isLogin(BaseActivity.LoginTips tips) {

        BaseActivity activity = (BaseActivity) getActivity();
        if (null == activity) return false;
        return activity.isLogin(tips);
    }

    public void onSearch(EditText et_search) {}

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * Returns null until a host has been attached, otherwise the app name string.
     */
    public CharSequence getTitle() {
        if (null == mActivity) {
            return null;
        }
        return  getString(R.string.app_name);
    }
}
