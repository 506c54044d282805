/*
 * A dialog whose cancel and confirm buttons share one click handler. setActivity must be called
 * before confirm is tapped, because confirm uses that activity to clear the stored users and to
 * start the login screen.
 */
package com.pingan.driver.dialog;

import android.content.Intent;
import android.view.View;

import com.pingan.driver.R;
import com.pingan.driver.activity.BaseActivity;
import com.pingan.driver.activity.LoginActivity;
import com.work.api.open.Cheoa;

/**
 * Asks before logging out. Confirm tells the server, forgets the stored user and opens the login
 * screen as a new task.
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set through setActivity and read only on confirm.
     */
    private BaseActivity mActivity;

    @Override
    public void onInitView() {
        super.onInitView();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public LogoutDialog setActivity(BaseActivity activity) {
        mActivity = activity;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog on either button.
        dismiss();
        if (v.getId() == R.id.confirm) {
            Cheoa.getSession().logout();
            mActivity.getUserDao().deleteAll();
            Intent intent = new Intent(mActivity, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the old back stack, so Back cannot return to
            // a signed-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mActivity.startActivity(intent);
        }
    }
}
