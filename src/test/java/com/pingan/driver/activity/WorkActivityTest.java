/*
 * Opens the shift list from the user menu and checks the night shift's time text. It then checks
 * that tapping that row starts WorkTimeActivity with shift w2 as a Serializable extra. That
 * extra's key is the target activity's simple name.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenWork;

import org.junit.Test;

import static com.pingan.driver.Rows.*;
import static org.junit.Assert.assertEquals;

public class WorkActivityTest extends DriverTestBase {

    @Test
    public void userMenuListsShiftsAndARowOpensItsClock() {
        WorkActivity work = open(WorkActivity.class, menu(home(DRIVER), R.string.label_work));
        // Two shifts are listed once the data has loaded.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) work.getRecyclerView().getAdapter()).getData().size() == 2);
        View night = row(work.getRecyclerView(), "夜班");
        // The night shift ends on the next day, so its end time carries the "次日" prefix.
        assertEquals("20:00 - 次日06:00", ((TextView) night.findViewById(R.id.time)).getText().toString());
        click(night);
        Intent next = started(work);
        assertEquals(WorkTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w2", ((OpenWork) next.getSerializableExtra("WorkTimeActivity")).getId());
    }
}
