/*
 * Checks the dispatch report. For the task-role driver, the first page brings the totals and 20
 * rows, and scrolling loads the rest until the footer shows the no-more text. A driver changed to
 * role 2 gets no such menu row. Both tests reach the screen through menuRow from the cargo report
 * test.
 */
package com.pingan.driver.activity;

import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SchedulingReportActivityTest extends DriverTestBase {

    /** The task-role driver's menu row opens it; totals come with the first page, pages of 20 follow. */
    @Test
    public void reportsCompletedTasksPageByPage() {
        // s10 is dated today and copied 21 times as d0..d20, so 22 tasks count for 6600.00 in all,
        // split 20 on the first page and 2 on the second.
        ObjectNode done = server.getStore().get("schedulings", "s10", null).put("startDate", LocalDate.now().toString());
        for (int i = 0; i < 21; i++) {
            server.getStore().table("schedulings").add(done.deepCopy().put("id", "d" + i));
        }
        MainActivity main = home(TASK_DRIVER);
        SchedulingReportActivity a = open(SchedulingReportActivity.class,
                SchedulingCargoReportActivityTest.menuRow(main, R.string.label_scheduling_report));
        waitFor(() -> a.getAdapter().getData().size() == 20 && !text(a, R.id.total_income).isEmpty());
        assertEquals("22 6600.00", text(a, R.id.complete_task) + " " + text(a, R.id.total_income));
        // Scrolling far past the end asks for the next page. The second scroll finds nothing more,
        // so the footer turns to the no-more text.
        a.getRecyclerView().scrollBy(0, 100000);
        waitFor(() -> a.getAdapter().getData().size() == 22);
        a.getRecyclerView().scrollBy(0, 100000);
        TextView footer = (TextView) a.getPullToRefreshBase().getFooterLoadingLayout();
        waitFor(() -> footer.getText().toString().equals(a.getString(R.string.pelrono_no_more)));
    }

    /** A driver with the cargo role alone has no dispatch report row. */
    @Test
    public void cargoOnlyDriverHasNoDispatchReport() {
        server.getStore().get("users", "u1", null).put("role", 2);
        assertNull(SchedulingCargoReportActivityTest.menuRow(home(DRIVER), R.string.label_scheduling_report));
    }
}
