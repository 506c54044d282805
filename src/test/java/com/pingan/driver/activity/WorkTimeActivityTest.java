package com.pingan.driver.activity;

import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.dialog.WorkTimeDialog;
import com.work.api.open.model.client.OpenWork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WorkTimeActivityTest extends DriverTestBase {

    @Test
    public void clockingInIsStoredForTheShift() {
        login(DRIVER);
        OpenWork shift = ObjectMapperFactory.getObjectMapper().getMapper()
                .convertValue(server.getStore().get("workTimes", "w2", null), OpenWork.class);
        WorkTimeActivity clock = open(WorkTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkTimeActivity.class).putExtra("WorkTimeActivity", shift));
        assertEquals("张伟", text(clock, R.id.name));
        assertEquals("次日06:00", text(clock, R.id.end_time));

        click(clock.findViewById(R.id.work_time_layout));
        WorkTimeDialog dialog = (WorkTimeDialog) clock.getSupportFragmentManager().findFragmentByTag("work_time");
        assertEquals("20:00 - 06:00", ((android.widget.TextView) dialog.findViewById(R.id.time)).getText().toString());
        click(dialog.findViewById(R.id.work_in));
        waitFor(() -> toast().equals("上班打卡成功"));
        ObjectNode record = server.getStore().rows("workDetails").get(0);
        assertEquals("w2", record.path("workTimeId").asText());
        assertEquals(1, record.path("workType").asInt());
        assertEquals("u1", record.path("userId").asText());
        assertTrue(record.path("gmtCreated").asText().startsWith(LocalDate.now().toString()));

        click(clock.findViewById(R.id.work_record));
        Intent records = started(clock);
        assertEquals(WorkTimeListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("w2", ((OpenWork) records.getSerializableExtra("WorkTimeListActivity")).getId());
    }
}
