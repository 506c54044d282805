/*
 * Runs the home screen once a stored user exists: it adds or reuses four tab fragments, shows one
 * at a time, and keeps the search box and two counts in step with the shown tab. Selecting a tab
 * hides the previous fragment, hands the search field to the new one and may start a pull refresh.
 * Grab and notice mark stale tasks with a boolean in their argument bundles, which is read and
 * cleared when the task tab is shown. Grab and message counts are requested on resume and on each
 * tab change, and their replies relabel the grab tab and the message button.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.db.model.User;
import com.pingan.driver.R;
import com.pingan.driver.fragment.BaseFragment;
import com.pingan.driver.fragment.GrabFragment;
import com.pingan.driver.fragment.NoticeFragment;
import com.pingan.driver.fragment.TaskFragment;
import com.pingan.driver.fragment.UserFragment;
import com.pingan.driver.utils.Constants;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountGrabReq;
import com.work.api.open.model.CountGrabResp;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;

/**
 * Home screen and launcher. The four fragments stay added and the bottom tabs show one of them:
 * 0 tasks, 1 grab, 2 notice, 3 user. Without a stored user it hands over to the login screen.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, TextWatcher, View.OnClickListener {

    private static final String TASK_REFRESH = "task_refresh";

    private EditText mSearch;
    private TextView mMessage;
    private TabLayout mTabLayout;
    private BaseFragment[] mFragments;
    /**
     * Index into mFragments of the shown tab; onTabSelected hides this one before showing the new
     * one.
     */
    private int mCurrent = 0;

    /**
     * The role bits of the stored user: 1 is the task role, 2 the cargo role.
     */
    private static int role(BaseActivity activity) {
        User user = activity.getLoginUser();
        // Only the two low bits count, e.g. a role of 7 gives 3 (task and cargo) and 5 gives 1
        // (task only); no user gives 0, which none of the three tests match.
        return user == null ? 0 : user.getRole() & 3;
    }

    public static boolean isTaskAndCargo(BaseActivity activity) {
        return role(activity) == 3;
    }

    public static boolean isTaskOnly(BaseActivity activity) {
        return role(activity) == 1;
    }

    public static boolean isCargoOnly(BaseActivity activity) {
        return role(activity) == 2;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mSearch = findViewById(R.id.main_search);
        mMessage = findViewById(R.id.main_message);
        mTabLayout = findViewById(R.id.main_tab);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Without a user the login screen has already been started, so this one closes and
        // mFragments stays null, which the null checks in onResume, onBackPressed and
        // onActivityResult rely on.
        if (!isLogin(LoginTips.normal)) {
            finish();
            return;
        }
        // Grab and notice write "task_refresh" into their arguments when tasks changed.
        mFragments = new BaseFragment[]{new TaskFragment(), new GrabFragment(), new NoticeFragment(), new UserFragment()};
        // Only grab and notice get bundles, since only they carry the refresh flag.
        mFragments[1].setArguments(new Bundle());
        mFragments[2].setArguments(new Bundle());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Fragments restored with the activity are reused instead of added twice.
            Fragment old = fm.findFragmentByTag(String.valueOf(i));
            // A restored fragment replaces the new instance, so the fresh bundle set above is
            // dropped and the restored one keeps its own arguments.
            if (old != null) {
                mFragments[i] = (BaseFragment) old;
            } else {
                // The tag is the tab index as text, "0" to "3", which is how the lookup above
                // finds it again.
                ft.add(R.id.main_container, mFragments[i], String.valueOf(i));
            }
            if (i == 0) ft.show(mFragments[i]);
            else ft.hide(mFragments[i]);
        }
        ft.commit();

        int[] titles = {R.string.tab_main_task, R.string.tab_grab, R.string.tab_main_notice, R.string.tab_main_user};
        for (int title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        // Tabs are added before the listener is attached, so selecting the first tab during setup
        // fires no callback, and afterTextChanged and onTabSelected only run once mFragments is
        // filled.
        mTabLayout.addOnTabSelectedListener(this);
        mSearch.addTextChangedListener(this);
        mMessage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFragments != null) requestCount();
    }

    private void requestCount() {
        Cheoa.getSession().countGrab(new CountGrabReq(), this);
        Cheoa.getSession().countMsg(new CountMsgReq(), this);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // commitNow applies the hide and show at once, before the search and refresh calls that
        // follow.
        getSupportFragmentManager().beginTransaction().hide(mFragments[mCurrent]).show(mFragments[position]).commitNow();
        mCurrent = position;
        mFragments[position].onSearch(mSearch);
        if (position == 0) {
            // A grab or an accepted notice marks the task list stale; the flag is reset here.
            boolean refresh = false;
            // Both flags are cleared even when the first already set refresh, so one refresh
            // covers both.
            for (int i = 1; i <= 2; i++) {
                Bundle args = mFragments[i].getArguments();
                if (args != null && args.getBoolean(TASK_REFRESH)) {
                    refresh = true;
                    args.putBoolean(TASK_REFRESH, false);
                }
            }
            if (refresh) mFragments[0].doPullRefreshing();
        } else if (position == 1) {
            // The grab list loads only on pull-down, so selecting its tab starts one.
            mFragments[1].doPullRefreshing();
        }
        // Counts are asked for again on every tab change; tapping the current tab does nothing
        // because onTabReselected is empty.
        requestCount();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_message) {
            startActivity(new Intent(this, MessageActivity.class));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit goes only to the shown fragment; a hidden one gets the field when its tab is
        // selected.
        mFragments[mCurrent].onSearch(mSearch);
    }

    @Override
    public void onBackPressed() {
        // TaskFragment closes its calendar first; otherwise the back press leaves the app.
        if (mFragments != null && ((TaskFragment) mFragments[0]).back()) return;
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of starts made by a fragment carry its index in the high bits and reach it.
        if (resultCode == Constants.ReloadCode && requestCode >> 16 == 0 && mFragments != null) {
            // Only starts made by the activity itself, whose request code has zero high bits,
            // refresh the task list here.
            mFragments[0].doPullRefreshing();
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (!resp.isSuccess()) return;
        if (resp instanceof CountGrabResp) {
            int count = ((CountGrabResp) resp).getData();
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            // A count above zero formats label and number through text_main_count; zero or less
            // restores the plain label.
            if (tab != null) tab.setText(count > 0 ? getString(R.string.text_main_count, getString(R.string.tab_grab), count) : getString(R.string.tab_grab));
        } else if (resp instanceof CountMsgResp) {
            int count = ((CountMsgResp) resp).getData();
            mMessage.setText(count > 0 ? getString(R.string.text_main_count, getString(R.string.text_main_message), count) : getString(R.string.text_main_message));
        }
    }
}
