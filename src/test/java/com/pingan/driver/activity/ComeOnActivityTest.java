/*
 * Checks that opening the fuel-card screen from the user menu clears the row's reminder, both in
 * the stored flag and on the menu, and that tapping a card in browse mode leaves the screen open.
 */
package com.pingan.driver.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.work.util.SharedUtils;

import org.junit.Test;

import static com.pingan.driver.Rows.*;
import static org.junit.Assert.*;

public class ComeOnActivityTest extends DriverTestBase {

    @Test
    public void userMenuRowClearsItsReminderAndBrowsesTheFuelCards() {
        MainActivity home = home(DRIVER);
        assertEquals(View.VISIBLE, row(userMenu(home), "加油").findViewById(R.id.remind).getVisibility());
        ComeOnActivity cards = open(ComeOnActivity.class, menu(home, R.string.label_come_on));
        // The flag is read under the activity's simple name with a default of true, so false shows
        // that opening the screen wrote it.
        assertFalse(SharedUtils.getBoolean("ComeOnActivity", true));
        assertEquals(View.GONE, row(userMenu(home), "加油").findViewById(R.id.remind).getVisibility());

        waitFor(() -> ((BaseQuickAdapter<?, ?>) cards.getRecyclerView().getAdapter()).getData().size() == 2);
        // 浏览模式：点击不返回
        click(row(cards.getRecyclerView(), "1000113300001234567"));
        assertFalse(cards.isFinishing());
    }
}
