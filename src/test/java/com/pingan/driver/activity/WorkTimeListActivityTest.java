package com.pingan.driver.activity;

import android.content.Intent;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenWork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.pingan.driver.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkTimeListActivityTest extends DriverTestBase {

    @Test
    public void recordsOfTheShiftInTheRangeArePagedBy20() {
        login(DRIVER);
        ArrayNode details = server.getStore().table("workDetails");
        String today = LocalDate.now().toString();
        for (int i = 0; i < 25; i++) {
            details.addObject().put("id", "t" + i).put("userId", "u1").put("workTimeId", "w1").put("workType", 2)
                    .put("gmtCreated", today + String.format(" 12:00:%02d", i));
        }
        details.addObject().put("id", "old").put("userId", "u1").put("workTimeId", "w1").put("gmtCreated", "2000-01-03 08:00:00");
        details.addObject().put("id", "other").put("userId", "u2").put("workTimeId", "w1").put("gmtCreated", today + " 08:00:00");
        OpenWork shift = ObjectMapperFactory.getObjectMapper().getMapper()
                .convertValue(server.getStore().get("workTimes", "w1", null), OpenWork.class);
        WorkTimeListActivity list = open(WorkTimeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkTimeListActivity.class).putExtra("WorkTimeListActivity", shift));
        waitFor(() -> list.getAdapter().getData().size() == 20);
        assertEquals("白班", text(list, R.id.title));
        assertEquals("上班打卡", ((android.widget.TextView) row(list.getRecyclerView(), today + " 07:58:01")
                .findViewById(R.id.type)).getText().toString());

        // 上拉：下一页接在后面
        list.onPullUpToRefresh(list.getPullToRefreshBase());
        waitFor(() -> list.getAdapter().getData().size() > 20);
        List<OpenWork> data = list.getAdapter().getData();
        Set<String> ids = new HashSet<>();
        for (OpenWork record : data) {
            assertTrue(ids.add(record.getId()));
            assertTrue(record.getGmtCreated().compareTo(today.substring(0, 8) + "01") >= 0);
            assertTrue(!record.getId().equals("old") && !record.getId().equals("other"));
        }
        assertTrue(ids.contains("t24") && ids.contains("wd3"));
    }
}
