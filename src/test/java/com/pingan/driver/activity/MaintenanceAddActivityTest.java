/*
 * Fills in a new maintenance sheet and checks the amount it derives. Submit must be refused first
 * without a type and later without an approver. The vehicle and approver come back as results
 * passed in by hand. After submit, the screen must finish with ReloadCode, and the store must hold
 * the sheet, its repair line and an approval that points at it.
 */
package com.pingan.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenManager;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;

import java.util.ArrayList;

import static com.pingan.driver.Rows.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MaintenanceAddActivityTest extends DriverTestBase {

    @Test
    public void sheetWithLinesVehicleAndApproverIsStored() {
        login(DRIVER);
        MaintenanceAddActivity add = open(MaintenanceAddActivity.class);
        click(add.findViewById(R.id.submit));
        assertEquals("请选择类型", toast());
        click(add.findViewById(R.id.maintenance_type));
        // Picks the item at index 2 of the type picker; the stored sheet later reads type 4.
        pick(2);
        click(add.findViewById(R.id.vehicle));
        // The result code is RESULT_CANCELED, yet vehicle v3 must still be taken, because it
        // appears in the stored sheet.
        shadowOf(add).receiveResult(started(add), Activity.RESULT_CANCELED, new Intent().putExtra("StickyRecyclerActivity",
                model(server, "vehicles", "v3", OpenVehicle.class)));

        // 维修：单价 × 数量 + 工时费；合计写入金额，删行后重算
        type(add, R.id.repair_name, "刹车片");
        type(add, R.id.price, "200");
        type(add, R.id.quantity, "2");
        type(add, R.id.work_fee, "100.5");
        click(add.findViewById(R.id.add_repair));
        type(add, R.id.work_name, "机油");
        type(add, R.id.work_amount, "300");
        click(add.findViewById(R.id.add_work));
        // 200 × 2 + 100.5 = 500.5 for the repair line, plus 300 for the work line, gives 800.5.
        assertEquals("800.5", text(add, R.id.amount));
        // Clicks each cell in the 机油 row whose delete icon is visible, which removes the work line
        // and drops the total back to 500.5.
        for (View cell : rows(row(add.findViewById(R.id.work_view), "机油").findViewById(R.id.recycler_view))) {
            if (cell.findViewById(R.id.delete).getVisibility() == View.VISIBLE) click(cell);
        }
        assertEquals("500.5", text(add, R.id.amount));

        click(add.findViewById(R.id.submit));
        assertEquals("请选择审批人", toast());
        click(rows(add.findViewById(R.id.approval_view)).get(0));
        ArrayList<OpenManager> managers = new ArrayList<>();
        managers.add(model(server, "managers", "m1", OpenManager.class));
        shadowOf(add).receiveResult(started(add), Activity.RESULT_OK, new Intent().putExtra("ExpenseManagerActivity", managers));
        click(add.findViewById(R.id.submit));
        waitFor(add::isFinishing);

        assertEquals(Constants.ReloadCode, shadowOf(add).getResultCode());
        JsonNode sheet = server.getStore().rows("maintenances").get(0);
        // maintenanceType is printed as a JSON node rather than asText, which still reads 4 for a
        // numeric value.
        assertEquals("v3 粤A00001 4 500.5", sheet.path("vehicleId").asText() + " " + sheet.path("plateNo").asText()
                + " " + sheet.path("maintenanceType") + " " + sheet.path("amount").asText());
        String id = sheet.path("id").asText();
        // The new sheet's repair line is expected at index 1 of the repairs table.
        assertEquals(id, server.getStore().rows("repairs").get(1).path("maintenanceId").asText());
        // The newest approval is the last row of the approvals table, and it must link the new
        // sheet to manager m1.
        JsonNode approval = server.getStore().table("approvals").get(server.getStore().table("approvals").size() - 1);
        assertEquals(id + " m1", approval.path("recordId").asText() + " " + approval.path("managerId").asText());
    }
}
