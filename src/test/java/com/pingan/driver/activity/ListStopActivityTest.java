/*
 * Seeds 40 copies of stop st3 so the list needs two pages: 40 rows first, then 45 after a pull-up.
 * It then checks that results for an older keyword do not override a newer one. It also checks the
 * keyboard's search action and adding a new stop on the map screen, whose result flows back
 * through the list as its own result.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pingan.driver.R;
import com.work.api.open.model.client.OpenStop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListStopActivityTest extends CargoTestSupport {

    @Test
    public void pagesByFortyFiltersByKeywordAndReturnsAStopTypedOnTheMap() throws Exception {
        // 40 copies plus the stored stops give 45 rows in all: a first page of 40, and 5 more
        // after the pull-up.
        for (int i = 0; i < 40; i++) {
            server.getStore().table("stops").add(server.getStore().get("stops", "st3", null).deepCopy().put("id", "x" + i));
        }
        login(DRIVER);
        ListStopActivity stops = open(ListStopActivity.class);
        waitFor(() -> size(stops) == 40);
        stops.onPullUpToRefresh(stops.getPullToRefreshBase());
        waitFor(() -> size(stops) == 45);
        // “广”的结果在改成“深圳”之后才处理
        synchronized (server) {
            type(stops, R.id.search, "广");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Spins for up to 10 seconds until work is queued on the main looper, that is, until the
        // reply for the first keyword is waiting. The keyword is then changed before that work
        // runs.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        type(stops, R.id.search, "深圳");
        waitFor(() -> size(stops) >= 2);
        // Exactly two rows for the second keyword, so the late reply for the first keyword did not
        // replace them.
        assertEquals(2, size(stops));
        ((TextView) stops.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard search reloads the list; the test waits for rows and for the loading dialog
        // to close.
        waitFor(() -> size(stops) > 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, size(stops));

        click(stops.findViewById(R.id.query));
        Intent mapIntent = started(stops);
        ListStopMapActivity map = open(ListStopMapActivity.class, mapIntent);
        type(map, R.id.stop_name, "客户仓");
        click(map.findViewById(R.id.confirm));
        // Confirming with only a name gives a toast naming the missing latitude field.
        assertEquals("纬度", toast());
        type(map, R.id.lat, "22.5");
        type(map, R.id.lng, "114.1");
        click(map.findViewById(R.id.confirm));
        // The map screen's result is handed back to the list by hand, and the list then sets its
        // own result.
        shadowOf(stops).receiveResult(mapIntent, shadowOf(map).getResultCode(), result(map));

        OpenStop stop = (OpenStop) result(stops).getSerializableExtra("StickyRecyclerActivity");
        assertEquals("客户仓", stop.getStopName());
        // Position -1 is expected for a stop typed on the map rather than picked from a row.
        assertEquals(-1, result(stops).getIntExtra("Position", 0));
    }
}
