package com.pingan.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pingan.driver.activity.MainActivity;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.util.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free port for each test and points the app's server setting at
 * it; helpers to log in, open screens and wait for the server's answers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DriverTestBase {

    /** Seed drivers: role 3 (task and cargo) and role 1 (task only). */
    protected static final String DRIVER = "13800000001";
    protected static final String TASK_DRIVER = "13800000002";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        SharedUtils.putData("server_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the app's API and stores the user, as the login screen does. */
    protected User login(String phone) {
        GetSmsCodeReq codeReq = new GetSmsCodeReq();
        codeReq.setPhone(phone);
        AtomicReference<User> user = new AtomicReference<>();
        Cheoa.getSession().getSmsCode(codeReq, (req, resp) -> {
            AppLoginReq loginReq = new AppLoginReq();
            loginReq.setPhone(phone);
            loginReq.setCode(server.getSmsCode(phone));
            Cheoa.getSession().appLogin(loginReq, (r, loginResp) -> user.set(((AppLoginResp) loginResp).getData()));
        });
        waitFor(() -> user.get() != null);
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.deleteAll();
        dao.insert(user.get());
        return user.get();
    }

    /** Runs the main looper until the condition holds (the answers arrive from the server's threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the given driver and opens the home screen. */
    protected MainActivity home(String phone) {
        login(phone);
        return open(MainActivity.class);
    }

    /** The next activity that the given one started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
