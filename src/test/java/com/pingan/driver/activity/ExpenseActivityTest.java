/*
 * Checks the expense list's totals and its detail screen, then paging by 20 and the full reload
 * that the add screen's ReloadCode result triggers.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseActivityTest extends DriverTestBase {

    @Test
    public void listsExpensesWithTotalsAndShowsOneWithItsApprovalsAndPhotos() {
        login(DRIVER);
        // Every row is dated today so that all of them are listed, whatever day the test runs.
        for (ObjectNode e : server.getStore().rows("expenses")) {
            e.put("date", LocalDate.now().toString());
        }
        // Only pic1 and pic3 are set, so the detail shows two images.
        server.getStore().get("expenses", "e1", null).put("pic1", server.getBaseUrl() + "driver/1.png").put("pic3", server.getBaseUrl() + "driver/3.png");
        ExpenseActivity a = open(ExpenseActivity.class);
        // Besides the three rows and the filled totals, the holder at position 1 has to be bound
        // before it can be clicked.
        waitFor(() -> a.getAdapter().getData().size() == 3 && !text(a, R.id.in_approval).isEmpty()
                && a.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        // The total is the sum of the three states: 300.00 agreed + 60.00 vetoed + 120.00 in
        // approval = 480.00.
        assertEquals("480.00 300.00 60.00 120.00", text(a, R.id.total_expense) + " " + text(a, R.id.agreement) + " "
                + text(a, R.id.veto) + " " + text(a, R.id.in_approval));
        click(a.getRecyclerView().findViewHolderForAdapterPosition(1).itemView);
        Intent next = started(a);
        // The id travels in an extra named after the detail activity.
        assertEquals("e1", next.getStringExtra("ExpenseDetailActivity"));

        ExpenseDetailActivity d = open(ExpenseDetailActivity.class, next);
        RecyclerView approvals = d.findViewById(R.id.detail_approval_list);
        waitFor(() -> approvals.getChildCount() == 1);
        assertEquals("加油 300.00 张伟 粤B12345", text(d, R.id.expense_type) + " " + text(d, R.id.amount) + " "
                + text(d, R.id.driver_name) + " " + text(d, R.id.vehicle));
        assertEquals(d.getString(R.string.text_oil_card_type_1) + "\n1000113300001234567", text(d, R.id.oil_card_number));
        assertEquals("王经理" + d.getString(R.string.label_expense_agreement), text(d, R.id.name) + text(d, R.id.value));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.detail_image_list)).getAdapter().getItemCount());
    }

    /** Pages of 20 are appended on scrolling to the end, an empty page ends paging, ReloadCode replaces the list. */
    @Test
    public void pagesByTwentyAndReloadsOnReloadCode() {
        login(DRIVER);
        // The 21 copies of e2 and the three rows listed above give 24 listed rows: a page of 20, a
        // page of 4, then an empty page.
        for (int i = 0; i < 21; i++) {
            server.getStore().table("expenses").add(server.getStore().get("expenses", "e2", null).deepCopy().put("id", "x" + i));
        }
        for (ObjectNode e : server.getStore().rows("expenses")) {
            e.put("date", LocalDate.now().toString());
        }
        ExpenseActivity a = open(ExpenseActivity.class);
        waitFor(() -> a.getAdapter().getData().size() == 20);
        // Scrolling far past the end asks for the next page.
        a.getRecyclerView().scrollBy(0, 100000);
        waitFor(() -> a.getAdapter().getData().size() == 24);
        a.getRecyclerView().scrollBy(0, 100000);
        TextView footer = (TextView) a.getPullToRefreshBase().getFooterLoadingLayout();
        waitFor(() -> footer.getText().toString().equals(a.getString(R.string.pelrono_no_more)));
        assertEquals(24, a.getAdapter().getData().size());

        click(a.findViewById(R.id.add));
        Intent add = started(a);
        assertEquals(ExpenseAddActivity.class.getName(), add.getComponent().getClassName());
        // The result carries no intent; ReloadCode alone makes the list go back to its first 20
        // rows and reset the footer.
        shadowOf(a).receiveResult(add, Constants.ReloadCode, null);
        waitFor(() -> a.getAdapter().getData().size() == 20);
        assertEquals(a.getString(R.string.pelrono_load_more), footer.getText().toString());
    }
}
