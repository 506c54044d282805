/*
 * Logs the driver in by phone number and SMS code. Both buttons first read the phone through
 * getPhone; the code button asks for a code to be sent, and the login button sends the phone with
 * the typed code. Replies come back through onResult: a sent code only toasts, a successful login
 * replaces the stored user, opens MainActivity and closes this screen, and any failed reply toasts
 * its message.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pingan.driver.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.util.RegularUtils;
import com.work.util.ToastUtil;

/**
 * Log-in by phone number and SMS code. The returned user is stored as the single local user, then
 * the home screen opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone, mCode;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mPhone = findViewById(R.id.phone);
        mCode = findViewById(R.id.code);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Returns the phone number, or null after a toast when it is empty or not a mobile number.
     */
    private String getPhone() {
        // Trimmed first, so a number typed with surrounding spaces still passes both checks.
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !RegularUtils.isMobileSimple(phone)) {
            ToastUtil.error(this, R.string.toast_login_phone);
            return null;
        }
        return phone;
    }

    @Override
    public void onClick(View v) {
        String phone = getPhone();
        // A missing or malformed phone stops both buttons, so the code field is only checked once
        // the phone is valid.
        if (phone == null) return;
        if (v.getId() == R.id.get_code) {
            GetSmsCodeReq req = new GetSmsCodeReq();
            req.setPhone(phone);
            // The loading indicator is shown before each request, and this activity is passed as
            // the callback whose onResult handles the reply.
            showProgressLoading();
            Cheoa.getSession().getSmsCode(req, this);
        } else if (v.getId() == R.id.login) {
            String code = mCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.error(this, mCode.getHint());
                return;
            }
            AppLoginReq req = new AppLoginReq();
            req.setPhone(phone);
            req.setCode(code);
            showProgressLoading();
            Cheoa.getSession().appLogin(req, this);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        // Success is checked before the reply type, so a failed code request and a failed login
        // both end in the warning below.
        if (resp.isSuccess()) {
            if (resp instanceof GetSmsCodeResp) {
                ToastUtil.success(this, R.string.toast_login_code_sent);
            } else if (resp instanceof AppLoginResp) {
                User user = ((AppLoginResp) resp).getData();
                // Only one user is kept locally, as UserFragment stores it.
                UserDao dao = getUserDao();
                // Clearing before inserting leaves the new user as the only row, which
                // getLoginUser in BaseActivity then returns.
                dao.deleteAll();
                dao.insert(user);
                startActivity(new Intent(this, MainActivity.class));
                // Finishing keeps the back button from returning to the login screen from home.
                finish();
            }
        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
