/*
 * Drives the notice tab of the home screen against the test server and checks that accepting a
 * dispatch or a cargo order changes the server record and moves the item into the task tab. Each
 * test starts from home() with a role constant, reads rows through the list helpers, and confirms
 * the accept both on screen and in the server's store through status.
 */
package com.pingan.driver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pingan.driver.R;
import com.pingan.driver.activity.SchedulingCargoGoodsActivity;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoticeFragmentTest extends HomeTestBase {

    /**
     * Reads an integer field of one record from the test server's store by table and id. The
     * assertions therefore check what the accept request wrote, not only what the list shows.
     */
    private int status(String table, String id, String field) {
        return server.getStore().get(table, id, null).path(field).asInt();
    }

    @Test
    public void acceptedTaskMovesToTheTaskList() {
        home(TASK_DRIVER);
        TaskFragment task = fragment(0);
        // Opening the task tab first lists s9 there, so the final check shows s8 joining a list
        // that was already loaded.
        rows(task, "s9");
        NoticeFragment notice = selectHome(2);
        // For this role the notice tab hides its tab strip, while the DRIVER test below switches
        // between its tabs.
        assertEquals(View.GONE, notice.requireView().findViewById(R.id.tab_layout).getVisibility());
        rows(notice, "s8");
        View card = row(notice, "s8");
        assertEquals(s(R.string.label_btn_no_call), text(card, R.id.contacts_name));
        assertEquals(s(R.string.label_btn_get_task), text(card, R.id.btn_r));
        click(card.findViewById(R.id.btn_r));
        rows(notice);
        // 8 is the scheduling status the server holds for s8 once the accept button on its card
        // has been pressed.
        assertEquals(8, status("schedulings", "s8", "schedulingStatus"));

        selectHome(0);
        rows(task, "s8", "s9");
    }

    @Test
    public void cargoOrdersAreAcceptedAndOpenTheirGoodsInNoticeMode() {
        home(DRIVER);
        NoticeFragment notice = selectHome(2);
        rows(notice, "s1");
        // 待接单的派车单：备注里的号码直接拨打
        TextView remark = row(notice, "s1").findViewById(R.id.remark);
        Spanned text = (Spanned) remark.getText();
        // Invokes the first clickable span found in the remark text; the intent it starts must
        // carry the tel: URI of the number written in the remark.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(remark);
        assertEquals(Uri.parse("tel:13700000002"), started(main).getData());

        // Tab 1 of the notice screen holds the cargo orders, here k1.
        select(notice.requireView(), R.id.tab_layout, 1);
        rows(notice, "k1");
        click(row(notice, "k1"));
        Intent goods = started(main);
        assertEquals(SchedulingCargoGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("k1", ((OpenScheduling) goods.getSerializableExtra("SchedulingCargoGoodsActivity")).getId());
        // The notice flag is true when the goods page is opened from the notice tab;
        // TaskFragmentTest checks that it is false when the page is opened from the task tab.
        assertTrue(goods.getBooleanExtra("notice", false));

        click(row(notice, "k1").findViewById(R.id.btn_r));
        rows(notice);
        // Accepting k1 sets the taskStatus of its goodsTasks record to 4 on the server.
        assertEquals(4, status("goodsTasks", "k1", "taskStatus"));
        TaskFragment task = selectHome(0);
        // Tab 1 of the task screen then lists k1 beside k2, which was already there.
        select(task.requireView(), R.id.tab_scheduling_layout, 1);
        rows(task, "k1", "k2");
    }
}
