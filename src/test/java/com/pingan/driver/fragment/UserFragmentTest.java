/*
 * Covers the user tab of the home screen: logout, switching the language, the version check and
 * refreshing the stored user when the screen opens. The tests log in through helpers, use the menu
 * rows and dialogs, and check the intent that is started and the local UserDao record. The logout
 * test also checks the server's answer to the old token.
 */
package com.pingan.driver.fragment;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.http.network.model.ResponseWork;
import com.pelrono.db.UserDao;
import com.pelrono.db.model.User;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.activity.LoginActivity;
import com.pingan.driver.activity.MainActivity;
import com.work.api.open.Cheoa;
import com.work.util.SharedUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static com.pingan.driver.Rows.*;
import static org.junit.Assert.*;

public class UserFragmentTest extends DriverTestBase {

    @Test
    public void logoutTellsTheServerForgetsTheUserAndOpensLogin() {
        String token = login(DRIVER).getToken();
        MainActivity home = open(MainActivity.class);
        click(row(userMenu(home), "退出登录").findViewById(R.id.logout));
        // Logout asks for confirmation in a dialog first, so the confirm button has to be clicked
        // before any intent exists.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));

        Intent login = started(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the CLEAR_TASK bit is masked and compared, so other flags on the login intent don't
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNull(new UserDao(home).getUser());
        // 服务器上旧的 token 失效
        waitFor(() -> !updateToken(token).isSuccess());
    }

    /**
     * Puts the given token back into SharedUtils so that updateToken sends it even after logout,
     * then waits until the callback stores an answer.
     */
    private ResponseWork updateToken(String token) {
        SharedUtils.putData("token", token);
        AtomicReference<ResponseWork> answer = new AtomicReference<>();
        Cheoa.getSession().updateToken((req, resp) -> answer.set(resp));
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void thaiRestartsAtHomeInThai() {
        MainActivity home = home(DRIVER);
        assertNull(menu(home, R.string.label_language));
        // Picks index 1 in the language choice; the restarted home must then label its fourth main
        // tab, index 3, in Thai.
        pick(1);
        Intent restart = started(home);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity thai = open(MainActivity.class, restart);
        assertEquals("ของฉัน", ((TabLayout) thai.findViewById(R.id.main_tab)).getTabAt(3).getText());
    }

    @Test
    public void versionRowSaysUpToDate() {
        menu(home(DRIVER), R.string.label_current_version);
        // The version check answers later, so the toast text is polled.
        waitFor(() -> toast().equals("已是最新版本"));
    }

    @Test
    public void resumeRewritesTheStoredUserAndTheHeader() {
        String token = login(DRIVER).getToken();
        // Changes the user record on the server before the home screen opens, so the new name,
        // company and plate can only come from a refresh on open.
        server.getStore().get("users", "u1", null).put("userName", "张伟2").put("company", "新公司").put("plateNo", "粤B99999");
        MainActivity home = open(MainActivity.class);
        waitFor(() -> text(home, R.id.nickname).equals("张伟2"));
        assertEquals("新公司", text(home, R.id.company));
        // The plate number appears as a row of the user menu.
        row(userMenu(home), "粤B99999");
        User stored = new UserDao(home).getUser();
        // The stored user keeps role 3 and the token from login; only the name takes the server's
        // new value.
        assertEquals("张伟2 3 " + token, stored.getUserName() + " " + stored.getRole() + " " + stored.getToken());
    }
}
