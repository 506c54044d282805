package com.pingan.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenManager;
import com.work.api.open.model.client.OpenVehicle;

import org.junit.Test;

import java.util.ArrayList;

import static com.pingan.driver.Rows.pick;
import static com.pingan.driver.Rows.row;
import static com.pingan.driver.Rows.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MaintenanceAddActivityTest extends DriverTestBase {

    @Test
    public void sheetWithLinesVehicleAndApproverIsStored() {
        login(DRIVER);
        MaintenanceAddActivity add = open(MaintenanceAddActivity.class);
        ObjectMapper mapper = ObjectMapperFactory.getObjectMapper().getMapper();
        click(add.findViewById(R.id.submit));
        assertEquals("请选择类型", toast());

        click(add.findViewById(R.id.maintenance_type));
        pick(2);
        assertEquals("保养和维修", text(add, R.id.maintenance_type));
        click(add.findViewById(R.id.vehicle));
        shadowOf(add).receiveResult(started(add), Activity.RESULT_CANCELED, new Intent().putExtra("StickyRecyclerActivity",
                mapper.convertValue(server.getStore().get("vehicles", "v3", null), OpenVehicle.class)));
        assertEquals("粤A00001", text(add, R.id.vehicle));

        // 维修：单价 × 数量 + 工时费；保养：金额；合计写入金额
        click(add.findViewById(R.id.add_repair));
        assertEquals(add.getString(R.string.text_maintenance_name), toast());
        type(add, R.id.repair_name, "刹车片");
        type(add, R.id.price, "200");
        type(add, R.id.quantity, "2");
        type(add, R.id.work_fee, "100.5");
        click(add.findViewById(R.id.add_repair));
        type(add, R.id.work_name, "机油");
        type(add, R.id.work_amount, "300");
        click(add.findViewById(R.id.add_work));
        assertEquals("800.5", text(add, R.id.amount));
        View oil = row(add.findViewById(R.id.work_view), "机油");
        for (View cell : rows(oil.findViewById(R.id.recycler_view))) {
            if (cell.findViewById(R.id.delete).getVisibility() == View.VISIBLE) click(cell);
        }
        assertEquals("500.5", text(add, R.id.amount));

        click(add.findViewById(R.id.submit));
        assertEquals(add.getString(R.string.toast_select_manager_empty), toast());
        click(rows(add.findViewById(R.id.approval_view)).get(0));
        ArrayList<OpenManager> managers = new ArrayList<>();
        managers.add(mapper.convertValue(server.getStore().get("managers", "m1", null), OpenManager.class));
        shadowOf(add).receiveResult(started(add), Activity.RESULT_OK, new Intent().putExtra("ExpenseManagerActivity", managers));
        click(add.findViewById(R.id.submit));
        waitFor(add::isFinishing);

        assertEquals(Constants.ReloadCode, shadowOf(add).getResultCode());
        ObjectNode sheet = server.getStore().rows("maintenances").get(0);
        assertEquals("v3 4 500.5 粤A00001", sheet.path("vehicleId").asText() + " " + sheet.path("maintenanceType").asInt()
                + " " + sheet.path("amount").asText() + " " + sheet.path("plateNo").asText());
        String id = sheet.path("id").asText();
        ObjectNode line = server.getStore().rows("repairs").get(1);
        assertEquals(id + " 刹车片 500.5", line.path("maintenanceId").asText() + " " + line.path("repairName").asText()
                + " " + line.path("amount").asText());
        assertEquals(1, server.getStore().rows("works").size());
        int approvals = 0;
        for (ObjectNode approval : server.getStore().rows("approvals")) {
            approvals += (approval.path("recordId").asText() + approval.path("managerId").asText()).equals(id + "m1") ? 1 : 0;
        }
        assertEquals(1, approvals);
    }
}
