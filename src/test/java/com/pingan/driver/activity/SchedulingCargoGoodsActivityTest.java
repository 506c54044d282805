/*
 * Covers the goods list of a cargo task: paging and keyword search, the contact dial intent and
 * opening a row. It also covers taking goods, the editor that opens when signing is refused, and
 * the title menu. In notice mode the menu accepts the task; otherwise it merges goods or completes
 * the task. The menu helper reaches the popup through reflection, and status reads an integer
 * field straight from the store to check each effect.
 */
package com.pingan.driver.activity;

import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.R;
import com.pingan.driver.Rows;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingCargoGoodsActivityTest extends CargoTestSupport {

    /** Opens the title-right menu and picks the item. */
    private static void menu(SchedulingCargoGoodsActivity goods, int itemId) {
        click(goods.findViewById(R.id.base_title_right));
        // Reads the private fields mMenu and then mPopupMenu by name, so renaming either field
        // breaks every menu step.
        PopupMenu popup = ReflectionHelpers.getField(ReflectionHelpers.getField(goods, "mMenu"), "mPopupMenu");
        // performIdentifierAction runs the item's action as if it had been tapped.
        popup.getMenu().performIdentifierAction(itemId, 0);
    }

    private int status(String table, String id, String field) {
        // Jackson gives 0 for a missing field, so a missing row or field reads as 0 rather than
        // failing.
        return server.getStore().get(table, id, null).path(field).asInt();
    }

    @Test
    public void listsTheTasksGoodsByPageAndKeywordAndOpensARow() throws Exception {
        // Eight copies of o4 give 13 goods: a first page of 10, then 3 more after the pull-up.
        for (int i = 0; i < 8; i++) {
            server.getStore().table("goods").add(server.getStore().get("goods", "o4", null).deepCopy().put("id", "x" + i));
        }
        // o6 的签收单只有图片，没有文字值
        ((ObjectNode) server.getStore().get("goods", "o6", null).path("openExtend").path("customize").path(0)).put("image", "a.png;b.png");
        SchedulingCargoGoodsActivity goods = goods("k2", false);
        waitFor(() -> size(goods) == 10 && text(goods, R.id.profile).equals("货物概况：重量5.2，数量91"));

        goods.onPullUpToRefresh(goods.getPullToRefreshBase());
        waitFor(() -> size(goods) == 13);
        RecyclerView images = Rows.row(goods.getRecyclerView(), "鞋").findViewById(R.id.extend_view).findViewById(R.id.other_recycler_view);
        assertEquals(2, images.getAdapter().getItemCount());

        click(row(goods.getRecyclerView(), 0).findViewById(R.id.end_point_contacts_layout));
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        // Tapping the contact area starts a dial intent whose data is a tel: URI for that number.
        assertEquals("tel:17000000001", started(goods).getDataString());

        type(goods, R.id.search, "茶叶");
        waitFor(() -> size(goods) == 1);
        click(row(goods.getRecyclerView(), 0));
        OpenScheduling item = (OpenScheduling) started(goods).getSerializableExtra("SchedulingGoodsDetailActivity");
        assertEquals("o7", item.getId());
    }

    @Test
    public void takesGoodsAndOpensTheEditorWhenSigningIsRefused() throws Exception {
        SchedulingCargoGoodsActivity goods = goods("k2", false);
        waitFor(() -> size(goods) == 5);
        TextView take = row(goods.getRecyclerView(), 0).findViewById(R.id.btn_l);
        assertEquals("提货", take.getText().toString());
        click(take);
        inDialog(goods, "confirm", R.id.confirm);
        // After the confirm, o3's goodsStatus in the store must reach 16, and then the success
        // toast appears.
        waitFor(() -> status("goods", "o3", "goodsStatus") == 16);
        waitFor(() -> toast().equals("提货成功"));

        // o6 的必填签收单为空：服务器拒绝签收，货物在编辑页打开
        click(row(goods.getRecyclerView(), 3).findViewById(R.id.btn_l));
        inDialog(goods, "confirm", R.id.confirm);
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        OpenScheduling item = (OpenScheduling) started(goods).getSerializableExtra("SchedulingCargoGoodsEditorActivity");
        assertEquals("o6", item.getId());
        assertEquals("k2", item.getDriverId());
        assertEquals("请先填写签收单", toast());
    }

    @Test
    public void menuAcceptsInNoticeModeAndCompletesOrMergesOtherwise() throws Exception {
        SchedulingCargoGoodsActivity notice = goods("k1", true);
        waitFor(() -> size(notice) == 2);
        menu(notice, R.id.already_task);
        waitFor(notice::isFinishing);
        // In notice mode, accepting sets k1's taskStatus to 4 and closes the screen with
        // ReloadCode.
        assertEquals(4, status("goodsTasks", "k1", "taskStatus"));
        assertEquals(Constants.ReloadCode, shadowOf(notice).getResultCode());

        SchedulingCargoGoodsActivity goods = goods("k2", false);
        waitFor(() -> size(goods) == 5);
        menu(goods, R.id.merge_task);
        ShadowActivity.IntentForResult merge = shadowOf(goods).getNextStartedActivityForResult();
        // A request code of 0 or more means the merge screen was started for a result.
        assertTrue("opened for a result", merge.requestCode >= 0);
        OpenScheduling task = (OpenScheduling) merge.intent.getSerializableExtra("SchedulingMergeGoodsActivity");
        assertEquals("k2", task.getId());
        // 合单后 o7 已并入其他货物：返回 ReloadCode 时列表重新加载并把它传给打开者
        server.getStore().table("goods").remove(server.getStore().rows("goods").indexOf(server.getStore().get("goods", "o7", null)));
        shadowOf(goods).receiveResult(merge.intent, Constants.ReloadCode, null);
        waitFor(() -> size(goods) == 4);
        // The list passes ReloadCode on as its own result, so its opener reloads too.
        assertEquals(Constants.ReloadCode, shadowOf(goods).getResultCode());

        menu(goods, R.id.complete_task);
        inDialog(goods, "confirm", R.id.confirm);
        // Completing the task must set k2's taskStatus in the store to 8.
        waitFor(() -> status("goodsTasks", "k2", "taskStatus") == 8);
    }
}
