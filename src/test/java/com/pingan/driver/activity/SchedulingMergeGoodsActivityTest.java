/*
 * Merges the goods of task k2. With nothing ticked, merging is refused with a toast. With two rows
 * ticked, the merge dialog loads four custom fields; the test fills a text field, a picked field
 * and the remark, then confirms both dialogs. Finally it checks the merged goods o5 and the row
 * count in the server's store.
 */
package com.pingan.driver.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingMergeGoodsActivityTest extends CargoTestSupport {

    @Test
    public void mergesTheTickedGoodsWithTheMergeFields() throws Exception {
        SchedulingMergeGoodsActivity merge = screen(SchedulingMergeGoodsActivity.class, model("goodsTasks", "k2"));
        waitFor(() -> size(merge) == 2);
        click(merge.findViewById(R.id.base_title_right));
        assertEquals("请选择要合并的货物", toast());

        click(row(merge.getRecyclerView(), 0));
        click(row(merge.getRecyclerView(), 1));
        // Both confirms run while the server object's lock is held, while the merge fields have
        // not come back, and nothing may be sent then.
        synchronized (server) {
            // 合单字段还未到：确认不提交
            click(merge.findViewById(R.id.base_title_right));
            inDialog(merge, "merge_dialog", R.id.confirm);
            inDialog(merge, "merge_goods", R.id.confirm);
        }
        // Once the lock is released the dialog fills with four custom fields. Field 0 gets a note
        // with quotes and a backslash, and field 2 opens the picker tagged "f14", where the second
        // row is chosen.
        ViewGroup fields = dialog(merge, "merge_dialog").findViewById(R.id.custom_layout);
        waitFor(() -> fields.getChildCount() == 4);
        String note = "{\"同一批\" \\ 合}";
        ((TextView) fields.getChildAt(0).findViewById(R.id.customize_editor)).setText(note);
        click(fields.getChildAt(2).findViewById(R.id.customize_editor));
        click(row(dialog(merge, "f14").findViewById(R.id.recycler_view), 1));
        ((TextView) dialog(merge, "merge_dialog").findViewById(R.id.remark)).setText("同一收货人");
        inDialog(merge, "merge_dialog", R.id.confirm);
        inDialog(merge, "merge_goods", R.id.confirm);
        // The second pair of confirms goes through and the screen finishes with "合单成功" and
        // ReloadCode.
        waitFor(merge::isFinishing);

        assertEquals("合单成功", toast());
        assertEquals(Constants.ReloadCode, shadowOf(merge).getResultCode());
        JsonNode goods = server.getStore().get("goods", "o5", null);
        // The merged goods o5 keeps the remark and both custom values, and the goods table holds 9
        // rows afterwards.
        assertEquals("32", goods.path("quantity").asText());
        assertEquals("同一收货人", goods.path("remark").asText());
        assertEquals(note, goods.path("openExtend").path("customize").path(0).path("value").asText());
        assertEquals("木箱", goods.path("openExtend").path("customize").path(2).path("value").asText());
        assertEquals(9, server.getStore().rows("goods").size());
    }
}
