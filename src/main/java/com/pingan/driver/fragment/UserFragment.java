/*
 * Builds the driver's profile screen. The screen has a header with the user's name and company, a
 * list of menu rows and a logout footer. The rows open activities, show a language picker or check
 * for app updates. onInitView assembles the rows and makes this fragment the click handler for
 * both the rows and the footer. onInitValue then fills the header and the first row from the
 * stored user. Each onResume asks the session to refresh the token, and onResult either stores the
 * returned user and redraws, or reports on the latest-app query started from the version row.
 */
package com.pingan.driver.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.activity.ComeOnActivity;
import com.pingan.driver.activity.ExpenseActivity;
import com.pingan.driver.activity.LeaveActivity;
import com.pingan.driver.activity.MainActivity;
import com.pingan.driver.activity.MaintenanceActivity;
import com.pingan.driver.activity.SchedulingCargoReportActivity;
import com.pingan.driver.activity.SchedulingReportActivity;
import com.pingan.driver.activity.WorkActivity;
import com.pingan.driver.adapter.UserAdapter;
import com.pingan.driver.dialog.LogoutDialog;
import com.pingan.driver.model.MenuParam;
import com.pingan.driver.utils.LanguageUtils;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.UpdateTokenResp;
import com.work.api.open.model.client.OpenLatestApp;
import com.work.util.AppUtils;
import com.work.util.SharedUtils;
import com.work.util.ToastUtil;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private TextView mNickname, mCompany;
    private UserAdapter mAdapter;
    private LogoutDialog mLogout;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mNickname = findViewById(R.id.nickname);
        mCompany = findViewById(R.id.company);
        RecyclerView view = findViewById(R.id.user_list);
        view.setLayoutManager(new LinearLayoutManager(mActivity));
        List<MenuParam> list = new ArrayList<>();
        // The vehicle row must stay at index 0, because onSetUser writes the plate number into
        // item 0. Its value starts empty and it has no intent or fragment, so tapping it does
        // nothing.
        list.add(new MenuParam(R.mipmap.icon_vehicle, R.string.label_my_vehicle, ""));
        list.add(new MenuParam(R.mipmap.icon_report, R.string.label_scheduling_cargo_report,
                new Intent(mActivity, SchedulingCargoReportActivity.class)));// 调度货物预报
        // This row appears only in task-only or task-and-cargo mode, so the positions of later
        // rows depend on the mode. That is why onItemClick matches rows by icon or title rather
        // than by position.
        if (MainActivity.isTaskOnly(mActivity) || MainActivity.isTaskAndCargo(mActivity)) {
            list.add(new MenuParam(R.mipmap.icon_report, R.string.label_scheduling_report,
                    new Intent(mActivity, SchedulingReportActivity.class)));// 调度报表
        }
        list.add(new MenuParam(R.mipmap.icon_expense, R.string.label_expense_approval,
                new Intent(mActivity, ExpenseActivity.class)));// 费用审批
        list.add(new MenuParam(R.mipmap.icon_maintenance, R.string.label_maintenance,
                new Intent(mActivity, MaintenanceActivity.class)));// 保养|维修
        list.add(new MenuParam(R.mipmap.icon_work, R.string.label_work,
                new Intent(mActivity, WorkActivity.class)));// 上班|下班
        list.add(new MenuParam(R.mipmap.icon_leave, R.string.label_leave,
                new Intent(mActivity, LeaveActivity.class)));// 出勤|请假
        // The reminder flag is read from shared preferences under ComeOnActivity's simple name and
        // defaults to true, so it stays set until the first tap on this row clears it.
        list.add(new MenuParam(R.mipmap.icon_come_on, R.string.label_come_on,
                new Intent(mActivity, ComeOnActivity.class)).setRemind(SharedUtils.getBoolean(ComeOnActivity.class.getSimpleName(), true)));
        // An empty Intent, not null, routes this row into the intent branch of onItemClick, where
        // its icon selects the language picker instead of startActivity.
        list.add(new MenuParam(R.mipmap.icon_language, R.string.label_language, new Intent()));// 语言
        AppUtils.AppInfo info = AppUtils.getAppInfo(mActivity);
        // The version row is added only when app info is available. It carries a string value and
        // no intent, so a tap on it sends the latest-app request.
        if (info != null) {
            list.add(new MenuParam(R.mipmap.icon_version, R.string.label_current_version, mActivity.getString(R.string.text_version_v, info.getVersionName())));// 当前版本
        }
        mAdapter = new UserAdapter(list);
        // Inflated against the list but not attached, so the adapter can own it as a footer. Its
        // logout button reports to onClick.
        View footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_user_logout, view, false);
        footer.findViewById(R.id.logout).setOnClickListener(this);
        mAdapter.addFooterView(footer);
        view.setAdapter(mAdapter);
        view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .sizeProvider(mAdapter).colorResId(R.color.background_color).build());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        onSetUser();
    }

    /**
     * Shows name and company from getUser, writes the plate number into item 0 and redraws only
     * that row. Runs at init and after every token refresh.
     */
    private void onSetUser() {
        User user = getUser();
        mNickname.setText(user.getUserName());
        mCompany.setText(user.getCompany());
        MenuParam param = mAdapter.getItem(0);
        if (param != null) {
            param.setValue(user.getPlateNo());
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reply comes back through onResult as an UpdateTokenResp, so user data is refreshed
        // each time the fragment resumes.
        Cheoa.getSession().updateToken(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.logout) {
            // The dialog is built on the first logout tap and reused on later taps.
            if (mLogout == null) {
                mLogout = new LogoutDialog();
                mLogout.setActivity(mActivity);
            }
            mLogout.show(getChildFragmentManager(), "logout_app");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuParam param = mAdapter.getItem(position);
        if (param != null) {
            // A row without an intent is either the version row, which queries the latest app, or
            // a row holding a DialogFragment, which is shown under the tag share_app. Any other
            // intent-less row, such as the vehicle row, ignores the tap.
            if (param.getIntent() == null) {
                if (param.getIcon() == R.mipmap.icon_version) {
                    Cheoa.getSession().getLatestApp(this);
                } else {
                    Fragment fragment = param.getFragment();
                    if (fragment instanceof DialogFragment) {
                        ((DialogFragment) fragment).show(getChildFragmentManager(), "share_app");
                    }
                }
            } else {
                if (param.getIcon() == R.mipmap.icon_language) {
                    String[] items = mActivity.getResources().getStringArray(R.array.language);
                    mActivity.showPickerPopup(items, new OnOpenItemClick() {
                        @Override
                        public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 maps to Simplified Chinese and 1 to Thai (th_TH), each
                            // applied with MainActivity.class. Any other position does nothing.
                            switch (position) {
                                case 0:
                                    LanguageUtils.applyLanguage(mActivity, Locale.SIMPLIFIED_CHINESE, MainActivity.class);
                                    break;
                                case 1:
                                    LanguageUtils.applyLanguage(mActivity, new Locale("th", "TH"), MainActivity.class);
                                    break;
                            }
                        }
                    });
                } else {
                    // Tapping the come-on row clears its reminder both in shared preferences and
                    // on the row, and redraws just that position before the activity starts.
                    if (param.getTitle() == R.string.label_come_on) {
                        SharedUtils.putData(ComeOnActivity.class.getSimpleName(), false);
                        param.setRemind(false);
                        mAdapter.notifyItemChanged(position);
                    }
                    startActivity(param.getIntent());
                }
            }
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // Failed responses are ignored for both request types.
        if (resp.isSuccess()) {
            if (resp instanceof UpdateTokenResp) {
                User user = ((UpdateTokenResp) resp).getData();
                UserDao dao = getUserDao();
                // Deleting all rows first leaves the returned user as the only stored row before
                // the header is redrawn.
                dao.deleteAll();
                dao.insert(user);
                onSetUser();
            } else if (resp instanceof GetLatestAppResp) {
                OpenLatestApp app = ((GetLatestAppResp) resp).getData();
                AppUtils.AppInfo info = AppUtils.getAppInfo(mActivity);
                // A toast is shown only when the installed version code is equal to or above the
                // server's. For example, an installed code of 12 against a server code of 12 or 11
                // shows it; a server code of 13 produces no reaction here.
                if (info != null && info.getVersionCode() >= app.getCode()) {
                    ToastUtil.success(mActivity, R.string.toast_app_version_up);
                }
            }
        }
    }

}
