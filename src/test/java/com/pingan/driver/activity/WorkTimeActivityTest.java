/*
 * Clocks the driver in on shift w2 and checks the workDetails record that gets stored. It then
 * checks that the records button opens WorkTimeListActivity for the same shift. The shift is
 * handed over as a Serializable extra named after the activity.
 */
package com.pingan.driver.activity;

import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenWork;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.pingan.driver.Rows.model;
import static org.junit.Assert.*;

public class WorkTimeActivityTest extends DriverTestBase {

    @Test
    public void clockingInIsStoredForTheShift() {
        // Logging in first makes the stored record carry user id u1.
        login(DRIVER);
        WorkTimeActivity clock = open(WorkTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkTimeActivity.class)
                .putExtra("WorkTimeActivity", model(server, "workTimes", "w2", OpenWork.class)));
        assertEquals("次日06:00", text(clock, R.id.end_time));

        click(clock.findViewById(R.id.work_time_layout));
        // The clock layout opens a dialog whose work_in button clocks in. The record then holds
        // w2, workType 1 and u1. workType is appended as a node, and a numeric node prints as its
        // digits.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.work_in));
        waitFor(() -> toast().equals("上班打卡成功"));
        JsonNode record = server.getStore().rows("workDetails").get(0);
        assertEquals("w2 1 u1", record.path("workTimeId").asText() + " " + record.path("workType") + " " + record.path("userId").asText());

        click(clock.findViewById(R.id.work_record));
        Intent records = started(clock);
        assertEquals(WorkTimeListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("w2", ((OpenWork) records.getSerializableExtra("WorkTimeListActivity")).getId());
    }
}
