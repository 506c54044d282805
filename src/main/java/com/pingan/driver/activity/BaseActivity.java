package com.pingan.driver.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelrono.android.FragmentManagerActivity;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pelrono.fragment.ManagerFragment;
import com.pingan.driver.utils.LanguageUtils;

/**
 * Base of the app's screens: adds the logged-in user (kept by UserDao) and the login check.
 */
public abstract class BaseActivity extends FragmentManagerActivity {

    /**
     * How isLogin tells that nobody is logged in.
     */
    public enum LoginTips {
        normal
    }

    private UserDao mUserDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在创建界面之前应用所选语言
        LanguageUtils.applyLanguage(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * True with a stored user; otherwise opens the login screen and returns false.
     */
    public boolean isLogin(LoginTips tips) {
        if (getLoginUser() != null) {
            return true;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /**
     * The stored user, read afresh, or null.
     */
    public User getLoginUser() {
        return getUserDao().getUser();
    }

    public UserDao getUserDao() {
        if (mUserDao == null) {
            mUserDao = new UserDao(this);
        }
        return mUserDao;
    }

    @Override
    protected ManagerFragment getRootFragment() {
        return null;
    }
}
