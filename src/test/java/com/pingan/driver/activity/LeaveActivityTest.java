/*
 * Covers the leave list, a leave's detail with its approvals, and the refusal shown when no one is
 * logged in. In the first test, every stored leave is first redated to today. The list must then
 * show two rows, its add button must start LeaveAddActivity, and tapping the second row must start
 * the detail with id a1. The detail screen then shows the leave's fields and a single approval
 * row.
 */
package com.pingan.driver.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

public class LeaveActivityTest extends DriverTestBase {

    @Test
    public void listsLeaveAndShowsOneWithItsApprovals() {
        login(DRIVER);
        // Each stored leave row gets today's date before the list loads, so the expected count of
        // two does not depend on the day the test runs.
        for (ObjectNode leave : server.getStore().rows("leaves")) {
            leave.put("date", LocalDate.now().toString());
        }
        LeaveActivity a = open(LeaveActivity.class);
        // The test waits both for the data and for the view holder at position 1, because that row
        // is clicked below and must already be laid out.
        waitFor(() -> a.getAdapter().getData().size() == 2 && a.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        click(a.findViewById(R.id.add));
        assertEquals(LeaveAddActivity.class.getName(), started(a).getComponent().getClassName());
        click(a.getRecyclerView().findViewHolderForAdapterPosition(1).itemView);
        Intent next = started(a);
        assertEquals("a1", next.getStringExtra("LeaveDetailActivity"));

        LeaveDetailActivity d = open(LeaveDetailActivity.class, next);
        RecyclerView approvals = d.findViewById(R.id.detail_approval_list);
        waitFor(() -> approvals.getChildCount() == 1);
        assertEquals("事假 09:00 18:00 1 家中有事", text(d, R.id.leave_type) + " " + text(d, R.id.s_time) + " "
                + text(d, R.id.e_time) + " " + text(d, R.id.days) + " " + text(d, R.id.reason));
        // start_date is not the rewritten date field: it must read three days before today.
        assertEquals(LocalDate.now().minusDays(3).toString(), text(d, R.id.start_date));
        // The approver's name is followed by the label text, read from resources rather than
        // hard-coded.
        assertEquals("王经理" + d.getString(R.string.label_expense_agreement), text(d, R.id.name) + text(d, R.id.value));
    }

    /** A failure of the server is shown as its message. */
    @Test
    public void showsTheServerRefusal() {
        // No login call is made here, so the server refuses the request and its message appears as
        // the toast.
        open(LeaveActivity.class);
        waitFor(() -> toast().equals("请先登录"));
    }
}
