/*
 * Opens the maintenance list from the user menu and checks its two sheets and a repair sheet's
 * status. The add button must start MaintenanceAddActivity. After a row is inserted into the
 * store, a ReloadCode result must make the list reload to three sheets. Tapping the repair row
 * opens that sheet read-only: the amount field is disabled, submit is hidden, and its two repair
 * lines are listed.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;

import org.junit.Test;

import static com.pingan.driver.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MaintenanceActivityTest extends DriverTestBase {

    @Test
    public void userMenuListsSheetsAddReloadsAndARowShowsItsSheet() {
        MaintenanceActivity list = open(MaintenanceActivity.class, menu(home(DRIVER), R.string.label_maintenance));
        waitFor(() -> list.getAdapter().getData().size() == 2);
        View repair = row(list.getRecyclerView(), "维修");
        assertEquals("审批中", ((TextView) repair.findViewById(R.id.status)).getText().toString());

        click(list.findViewById(R.id.add));
        Intent add = started(list);
        assertEquals(MaintenanceAddActivity.class.getName(), add.getComponent().getClassName());
        // The new sheet is inserted at the front of the table for user u1, so the reload has one
        // more row to show.
        server.getStore().table("maintenances").insertObject(0).put("id", "new").put("userId", "u1").put("maintenanceType", 1);
        // ReloadCode alone, with no data intent, is enough to trigger the reload.
        shadowOf(list).receiveResult(add, Constants.ReloadCode, null);
        waitFor(() -> list.getAdapter().getData().size() == 3);

        // 点击一行：只读显示该单
        click(row(list.getRecyclerView(), "维修"));
        MaintenanceAddActivity sheet = open(MaintenanceAddActivity.class, started(list));
        RecyclerView repairs = sheet.findViewById(R.id.repair_view);
        // The test waits for both the amount and the repair lines, since they may arrive
        // separately.
        waitFor(() -> text(sheet, R.id.amount).equals("500.00") && repairs.getAdapter().getItemCount() == 2);
        assertEquals("维修 粤B12345", text(sheet, R.id.maintenance_type) + " " + text(sheet, R.id.vehicle));
        assertFalse(sheet.findViewById(R.id.amount).isEnabled());
        assertEquals(View.GONE, sheet.findViewById(R.id.submit).getVisibility());
        // The sheet's repair list must include a line named 刹车片.
        row(repairs, "刹车片");
    }
}
