/*
 * Covers the goods detail screen in two cases. A plain goods record can be taken with the submit
 * button, which moves its status text. A driver task opened with a scanned code has that code
 * looked up; confirming the sign opens the goods editor, and an unknown code closes the screen
 * with a message.
 */
package com.pingan.driver.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingGoodsDetailActivityTest extends CargoTestSupport {

    @Test
    public void showsTheGoodsAndTakesThem() throws Exception {
        SchedulingGoodsDetailActivity detail = screen(SchedulingGoodsDetailActivity.class, model("goods", "o1"));
        // The "提货" label on submit shows that the record has loaded; this goods row has three
        // custom fields.
        waitFor(() -> text(detail, R.id.submit).equals("提货"));
        assertEquals("电子元件", text(detail, R.id.goods_name));
        assertEquals("待分配", text(detail, R.id.scheduling_status));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.custom_layout)).getChildCount());
        click(detail.findViewById(R.id.submit));
        // The status change is confirmed in the "update_status" dialog. The status then reads
        // "已提货", the result is ReloadCode and the title's right button is visible.
        inDialog(detail, "update_status", R.id.confirm);
        waitFor(() -> text(detail, R.id.scheduling_status).equals("已提货"));
        assertEquals(Constants.ReloadCode, shadowOf(detail).getResultCode());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.base_title_right).getVisibility());
    }

    @Test
    public void aScannedCodeIsLookedUpARefusedSignOpensTheEditorAndAnUnknownCodeCloses() throws Exception {
        OpenScheduling task = model("goodsTasks", "k2");
        // A scanned task carries a goods code rather than a goods id, and its driver id is set to
        // its own id k2 so it can be traced onto the editor's goods.
        task.setScanCode(true);
        task.setGoodsCode("YD2004");
        task.setDriverId(task.getId());
        SchedulingGoodsDetailActivity detail = screen(SchedulingGoodsDetailActivity.class, task);
        waitFor(() -> text(detail, R.id.submit).equals("签收"));
        assertEquals("鞋", text(detail, R.id.goods_name));
        click(detail.findViewById(R.id.submit));
        inDialog(detail, "update_status", R.id.confirm);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The editor gets the goods found by code YD2004, which is o6, with driver id k2, and a
        // toast asks for the sign form first.
        OpenScheduling editor = (OpenScheduling) started(detail).getSerializableExtra("SchedulingCargoGoodsEditorActivity");
        assertEquals("o6", editor.getId());
        assertEquals("k2", editor.getDriverId());
        assertEquals("请先填写签收单", toast());

        // Reopening with a code the store lacks makes the screen finish with "运单不存在: YD9999".
        task.setGoodsCode("YD9999");
        SchedulingGoodsDetailActivity missing = screen(SchedulingGoodsDetailActivity.class, task);
        waitFor(missing::isFinishing);
        assertEquals("运单不存在: YD9999", toast());
    }
}
