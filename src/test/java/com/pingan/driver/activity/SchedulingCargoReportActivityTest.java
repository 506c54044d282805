/*
 * Checks the cargo report reached from the user tab's menu: today's signed goods with their
 * totals, and the date-range dialog. That dialog refuses a missing start or a missing end before
 * it reloads a one-day range. menuRow selects the user tab and taps the row whose title has the
 * given string id. It returns the started Intent, or null when no row matches, and the dispatch
 * report tests use it too.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.adapter.UserAdapter;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingCargoReportActivityTest extends DriverTestBase {

    /** Totals and rows of the signed goods; a new range needs both ends and replaces them. */
    @Test
    public void reportsSignedGoodsOfTheChosenRange() {
        // Every goods row is dated today so the default range holds them all, which gives 3 rows,
        // 75.00 income and 20.00 profit.
        String today = LocalDate.now().toString();
        for (ObjectNode goods : server.getStore().rows("goods")) {
            goods.put("date", today);
        }
        MainActivity main = home(DRIVER);
        SchedulingCargoReportActivity a = open(SchedulingCargoReportActivity.class, menuRow(main, R.string.label_scheduling_cargo_report));
        waitFor(() -> a.getAdapter().getData().size() == 3 && !text(a, R.id.total_income).isEmpty()
                && a.findViewById(R.id.plate_no) != null);
        assertEquals("3 75.00 粤B12345 20.00", text(a, R.id.complete_task) + " " + text(a, R.id.total_income) + " "
                + text(a, R.id.plate_no) + " " + text(a, R.id.profit));

        // Moving o9 to yesterday drops it from a today-only range, leaving 2 rows and 40.00
        // income, so o9 accounts for 35.00.
        server.getStore().get("goods", "o9", null).put("date", LocalDate.now().minusDays(1).toString());
        click(a.findViewById(R.id.date_layout));
        // The date dialog is found by its fragment tag "calendar". Its days are views tagged with
        // the ISO date text that LocalDate.toString gives.
        DialogFragment calendar = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("calendar");
        View confirm = calendar.getView().findViewById(R.id.confirm);
        // Confirming with no day picked shows the start-date toast, and with one day picked the
        // end-date toast. The second tap on today sets the end, so the range is a single day.
        click(confirm);
        assertEquals(a.getString(R.string.toast_select_s_date_empty), toast());
        click(calendar.getView().findViewWithTag(today));
        click(confirm);
        assertEquals(a.getString(R.string.toast_select_e_date_empty), toast());
        click(calendar.getView().findViewWithTag(today));
        click(confirm);
        waitFor(() -> a.getAdapter().getData().size() == 2 && text(a, R.id.complete_task).equals("2"));
        assertEquals("40.00 " + today, text(a, R.id.total_income) + " " + text(a, R.id.s_date));
    }

    /** Taps the user tab's menu row with that title and gives the Intent it started, or null without the row. */
    static Intent menuRow(MainActivity main, int title) {
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        // Idling the main looper runs the pending tab switch so the user list is laid out before
        // its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.user_list);
        UserAdapter adapter = (UserAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Titles are string resource ids, so == on the ints compares them exactly.
            if (adapter.getItem(i).getTitle() == title) {
                // The row must already be laid out, because findViewHolderForAdapterPosition
                // returns null for a position with no bound view.
                click(menu.findViewHolderForAdapterPosition(i).itemView);
                return started(main);
            }
        }
        // null means the user has no row with this title, which the cargo-only driver test relies
        // on.
        return null;
    }
}
