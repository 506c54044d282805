package com.pingan.driver.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingGoodsDetailActivityTest extends CargoTestSupport {

    /** The goods item as the goods list hands it on. */
    private SchedulingGoodsDetailActivity detail(OpenScheduling item) {
        login(DRIVER);
        return open(SchedulingGoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SchedulingGoodsDetailActivity.class)
                .putExtra("SchedulingGoodsDetailActivity", item));
    }

    private OpenScheduling item(String id) throws Exception {
        OpenScheduling item = model("goods", id);
        item.setTaskNumber("PC0002");
        item.setDriverId("k2");
        return item;
    }

    @Test
    public void showsTheGoodsAndTakesThem() throws Exception {
        SchedulingGoodsDetailActivity detail = detail(item("o3"));
        waitFor(() -> text(detail, R.id.goods_name).equals("家具"));
        assertEquals("PC0002", text(detail, R.id.task_number));
        assertEquals("已接单", text(detail, R.id.scheduling_status));
        assertEquals("YD2001", text(detail, R.id.goods_code));
        assertEquals("广州天河店 13700000012", text(detail, R.id.end_point));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.custom_layout)).getChildCount());
        // 已接单(4)时不能提货，也不能编辑
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.submit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.base_title_right).getVisibility());

        SchedulingGoodsDetailActivity first = detail(item("o1"));
        waitFor(() -> text(first, R.id.submit).equals("提货"));
        click(first.findViewById(R.id.submit));
        inDialog(first, "update_status", R.id.confirm);
        waitFor(() -> text(first, R.id.scheduling_status).equals("已提货"));
        assertEquals(16, server.getStore().get("goods", "o1", null).path("goodsStatus").asInt());
        assertEquals(Constants.ReloadCode, shadowOf(first).getResultCode());
        assertEquals(View.VISIBLE, first.findViewById(R.id.base_title_right).getVisibility());
        click(first.findViewById(R.id.base_title_right));
        assertEquals("o1", ((OpenScheduling) started(first).getSerializableExtra("SchedulingCargoGoodsEditorActivity")).getId());
    }

    @Test
    public void aScannedCodeIsLookedUpAndAnUnknownOneClosesTheScreen() throws Exception {
        OpenScheduling task = model("goodsTasks", "k2");
        task.setScanCode(true);
        task.setGoodsCode("YD2003");
        task.setDriverId(task.getId());
        SchedulingGoodsDetailActivity detail = detail(task);
        waitFor(() -> text(detail, R.id.goods_name).equals("服装"));
        assertEquals("签收", text(detail, R.id.submit));

        task.setGoodsCode("YD9999");
        SchedulingGoodsDetailActivity missing = detail(task);
        waitFor(missing::isFinishing);
        assertEquals("运单不存在: YD9999", toast());
    }

    @Test
    public void aRefusedSignOpensTheEditor() throws Exception {
        SchedulingGoodsDetailActivity detail = detail(item("o6"));
        waitFor(() -> text(detail, R.id.submit).equals("签收"));
        click(detail.findViewById(R.id.submit));
        inDialog(detail, "update_status", R.id.confirm);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OpenScheduling editor = (OpenScheduling) started(detail).getSerializableExtra("SchedulingCargoGoodsEditorActivity");
        assertEquals("o6", editor.getId());
        assertEquals("k2", editor.getDriverId());
        assertEquals("请先填写签收单", toast());
    }
}
