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
    public void listsExpensesWithTotalsAndOpensOne() {
        login(DRIVER);
        for (ObjectNode e : server.getStore().rows("expenses")) {
            e.put("date", LocalDate.now().toString());
        }
        ExpenseActivity a = open(ExpenseActivity.class);
        waitFor(() -> a.getAdapter().getData().size() == 3 && !text(a, R.id.total_expense).isEmpty());
        assertEquals("480.00", text(a, R.id.total_expense));
        assertEquals("300.00", text(a, R.id.agreement));
        assertEquals("60.00", text(a, R.id.veto));
        assertEquals("120.00", text(a, R.id.in_approval));
        RecyclerView list = a.getRecyclerView();
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent next = started(a);
        assertEquals(ExpenseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.getAdapter().getItem(0).getId(), next.getStringExtra("ExpenseDetailActivity"));
    }

    /** Pages of 20 are appended on scrolling to the end, an empty page ends paging, ReloadCode replaces the list. */
    @Test
    public void pagesByTwentyAndReloadsOnReloadCode() {
        login(DRIVER);
        for (int i = 0; i < 21; i++) {
            server.getStore().table("expenses").add(server.getStore().get("expenses", "e2", null).deepCopy().put("id", "x" + i));
        }
        for (ObjectNode e : server.getStore().rows("expenses")) {
            e.put("date", LocalDate.now().toString());
        }
        ExpenseActivity a = open(ExpenseActivity.class);
        waitFor(() -> a.getAdapter().getData().size() == 20);
        a.getRecyclerView().scrollBy(0, 100000);
        waitFor(() -> a.getAdapter().getData().size() == 24);
        a.getRecyclerView().scrollBy(0, 100000);
        TextView footer = (TextView) a.getPullToRefreshBase().getFooterLoadingLayout();
        waitFor(() -> footer.getText().toString().equals(a.getString(R.string.pelrono_no_more)));
        assertEquals(24, a.getAdapter().getData().size());

        click(a.findViewById(R.id.add));
        Intent add = started(a);
        assertEquals(ExpenseAddActivity.class.getName(), add.getComponent().getClassName());
        shadowOf(a).receiveResult(add, Constants.ReloadCode, null);
        waitFor(() -> a.getAdapter().getData().size() == 20);
        assertEquals(a.getString(R.string.pelrono_load_more), footer.getText().toString());
    }
}
