/*
 * With no stored user, MainActivity must start LoginActivity. The test enters the driver's phone,
 * requests an SMS code, reads the code the test server generated, and logs in. Login must then
 * finish, start MainActivity and leave a user in the local UserDao.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.widget.EditText;

import com.pelrono.db.UserDao;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends DriverTestBase {

    @Test
    public void launcherWithoutUserLogsInBySmsCode() {
        MainActivity main = open(MainActivity.class);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.phone)).setText(DRIVER);
        click(login.findViewById(R.id.get_code));
        // The code exists only after the server has handled the get_code request.
        waitFor(() -> server.getSmsCode(DRIVER) != null);
        ((EditText) login.findViewById(R.id.code)).setText(server.getSmsCode(DRIVER));
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The logged-in user must now be saved locally, which is why a later launch would skip the
        // login screen.
        assertNotNull(new UserDao(RuntimeEnvironment.getApplication()).getUser());
    }
}
