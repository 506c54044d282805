/*
 * Adds 26 clock records to shift w1 and checks that the record list pages them by 20. The first
 * page has 20 rows and the shift name. A pull-up appends the next page with no id repeated. The
 * record dated in 2000 falls outside the range and is never loaded.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenWork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import static com.pingan.driver.Rows.*;
import static org.junit.Assert.*;

public class WorkTimeListActivityTest extends DriverTestBase {

    @Test
    public void recordsOfTheShiftInTheMonthArePagedBy20() {
        login(DRIVER);
        ArrayNode details = server.getStore().table("workDetails");
        String today = LocalDate.now().toString();
        // t25 在日期范围之外
        for (int i = 0; i <= 25; i++) {
            // t0..t24 are stamped today at 12:00 and t25 in 2000, so 25 of them lie in range and
            // the second page must bring t24.
            details.addObject().put("id", "t" + i).put("userId", "u1").put("workTimeId", "w1")
                    .put("gmtCreated", i < 25 ? today + " 12:00" : "2000-01-03 08:00");
        }
        WorkTimeListActivity list = open(WorkTimeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkTimeListActivity.class).putExtra("WorkTimeListActivity", model(server, "workTimes", "w1", OpenWork.class)));
        waitFor(() -> list.getAdapter().getData().size() == 20);
        assertEquals("白班", text(list, R.id.title));
        // The row is located by the time text it shows, and its type column reads "上班打卡".
        TextView type = row(list.getRecyclerView(), today + " 07:58:01").findViewById(R.id.type);
        assertEquals("上班打卡", type.getText().toString());

        // 上拉：下一页接在后面
        list.onPullUpToRefresh(list.getPullToRefreshBase());
        waitFor(() -> list.getAdapter().getData().size() > 20);
        Set<String> ids = new HashSet<>();
        for (OpenWork record : list.getAdapter().getData()) {
            // Set.add returns false on a repeat, so any id loaded twice fails here.
            assertTrue(ids.add(record.getId()));
        }
        assertTrue(ids.contains("t24") && !ids.contains("t25"));
    }
}
