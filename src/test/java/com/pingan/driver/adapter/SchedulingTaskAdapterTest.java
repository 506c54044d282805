/*
 * Walks the home task list's cards through their buttons. It covers fee row visibility, status
 * moves through confirm dialogs, a refused move shown as a toast and the cargo tab's completion.
 * It then checks the call list, the remark's links, a custom phone field that sends notices, and
 * the navigation picker. card waits until a row shows the wanted status. notices flattens the
 * server's notice log into one string so a single assertion checks all of it.
 */
package com.pingan.driver.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.R;
import com.pingan.driver.fragment.HomeTestBase;
import com.pingan.driver.fragment.TaskFragment;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;

public class SchedulingTaskAdapterTest extends HomeTestBase {

    /**
     * Returns the live stored row, so put() changes what the server answers with afterwards.
     */
    private ObjectNode stored(String table, String id) {
        return server.getStore().get(table, id, null);
    }

    /** The card of the row once the list shows it with that status. */
    private View card(TaskFragment task, String id, int status) {
        // A row matches when either its scheduling status or its task status equals status, so one
        // helper serves both the dispatch tab and the cargo tab.
        waitFor(() -> {
            int i = ids(task).indexOf(id);
            // An id not yet in the list gives -1 and the wait continues.
            OpenScheduling row = i < 0 ? null : ((SchedulingTaskAdapter) task.getRecyclerView().getAdapter()).getItem(i);
            return row != null && (row.getSchedulingStatus() == status || row.getTaskStatus() == status);
        });
        return row(task, id);
    }

    /** The notices the server logged, as "phone/status/customizeId". */
    private String notices() {
        // Each notice is written as phone/schedulingStatus/customizeId plus a space, and the last
        // space is trimmed. A notice without a customizeId ends in "/", as in "13700000001/16/".
        StringBuilder out = new StringBuilder();
        for (ObjectNode n : server.getStore().rows("notices")) {
            out.append(n.path("phone").asText()).append('/').append(n.path("schedulingStatus").asText())
                    .append('/').append(n.path("customizeId").asText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void cardButtonsMoveTaskThroughItsStatuses() {
        // 运费行：只有司机运费时显示，两项都空时隐藏
        stored("schedulings", "s2").put("jobFee", "");
        // s3 has both fees empty so its fee row is gone, while s2 keeps only its driver fee of
        // 300.00 and shows the row.
        stored("schedulings", "s3").put("jobFee", "").put("driverFee", "");
        home(DRIVER);
        TaskFragment task = fragment(0);
        View card = card(task, "s2", 8);
        assertEquals(View.VISIBLE, card.findViewById(R.id.fee_layout).getVisibility());
        assertEquals("300.00", text(card, R.id.driver_fee));
        assertEquals(View.GONE, card(task, "s3", 16).findViewById(R.id.fee_layout).getVisibility());
        click(card.findViewById(R.id.btn_c));
        assertEquals(s(R.string.text_confirm_notice_customer), confirm());
        // Confirming the customer notice moves the stored s2 from status 8 to 32.
        waitFor(() -> stored("schedulings", "s2").path("schedulingStatus").asInt() == 32);

        // The card is looked up again after each move so the checks read the view bound to the
        // updated row.
        card = card(task, "s2", 32);
        assertEquals(s(R.string.label_btn_started_point), text(card, R.id.btn_c));
        click(card.findViewById(R.id.btn_c));
        assertEquals(s(R.string.text_confirm_start_point), confirm());
        card = card(task, "s2", 16);

        click(card.findViewById(R.id.mobile_notice));
        pick(s(R.string.label_btn_start_travel));
        assertEquals(s(R.string.text_confirm_start_travel), confirm());
        // Starting travel only sets the started flag, and the status stays 16.
        waitFor(() -> stored("schedulings", "s2").path("started").asInt() == 1);

        click(card(task, "s2", 16).findViewById(R.id.btn_l));
        assertEquals(s(R.string.text_confirm_complete_task), confirm());
        // At status 64 the card shows already_task and hides btn_l.
        card = card(task, "s2", 64);
        assertEquals(View.VISIBLE, card.findViewById(R.id.already_task).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_l).getVisibility());

        // 任务已不属于本司机：服务器的失败以提示显示
        stored("schedulings", "s3").put("userId", "u2");
        click(card(task, "s3", 16).findViewById(R.id.btn_l));
        confirm();
        // The refused move leaves the row unchanged and shows the server's message as a toast.
        waitFor(() -> toast().equals("记录不存在: s3"));

        // 货运任务：完成发 taskStatus 8
        select(task.requireView(), R.id.tab_scheduling_layout, 1);
        // On the cargo tab, k2 at task status 4 is completed through btn_r, and its stored
        // taskStatus becomes 8.
        click(card(task, "k2", 4).findViewById(R.id.btn_r));
        assertEquals(s(R.string.text_confirm_complete_task_cargo), confirm());
        card = card(task, "k2", 8);
        assertEquals(8, stored("goodsTasks", "k2").path("taskStatus").asInt());
        assertEquals(View.VISIBLE, card.findViewById(R.id.already_task).getVisibility());
    }

    @Test
    public void callsNoticesAndNavigationFromCard() {
        home(DRIVER);
        TaskFragment task = fragment(0);
        // 货运卡片的联系人、运费标签和里程不留在复用的任务卡片上
        select(task.requireView(), R.id.tab_scheduling_layout, 1);
        // The cargo card k2 is bound first, so the view reused for s2 may still hold its contacts,
        // fee labels and mileage. The checks below show these are reset.
        card(task, "k2", 4);
        select(task.requireView(), R.id.tab_scheduling_layout, 0);
        View card = card(task, "s2", 8);
        assertEquals(View.GONE, card.findViewById(R.id.contacts_view).getVisibility());
        // The mileage text is empty, so the three texts join to just the two fee labels.
        assertEquals(s(R.string.text_customer_fee) + s(R.string.text_driver_fee) + "",
                text(card, R.id.label_customer_fee) + text(card, R.id.label_driver_fee) + text(card, R.id.mileage));

        click(card.findViewById(R.id.mobile_notice));
        pick(s(R.string.label_btn_call_phone));
        // The call list offers the short number formatted through text_short_phone, then the full
        // phone, and picking the short one dials tel:6601.
        assertEquals(Arrays.asList(main.getString(R.string.text_short_phone, "6601"), "13700000001"), items());
        pick(main.getString(R.string.text_short_phone, "6601"));
        assertEquals(Uri.parse("tel:6601"), started(main).getData());

        // 备注里的号码，和追加的“通知全部联系人”
        TextView remark = card.findViewById(R.id.remark);
        Spanned text = (Spanned) remark.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise any order, so the links are sorted by where they start in the
        // remark.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        links[0].onClick(remark);
        pick(s(R.string.label_btn_notice_customer));
        confirm();
        // Each confirmed notice reports in a toast how many contacts were reached.
        waitFor(() -> toast().equals("已通知1位联系人"));
        links[1].onClick(remark);
        pick(s(R.string.label_btn_started_point));
        assertEquals(s(R.string.text_confirm_start_point), confirm());
        waitFor(() -> toast().equals("已通知2位联系人"));

        // 自定义电话字段（f8）
        ViewGroup extend = card.findViewById(R.id.extend_view);
        // The custom field is found by its "收货人电话" label, and tapping its value opens the same
        // action menu.
        for (int i = 0; i < extend.getChildCount(); i++) {
            if (text(extend.getChildAt(i), R.id.name).equals("收货人电话")) {
                click(extend.getChildAt(i).findViewById(R.id.value));
            }
        }
        pick(s(R.string.label_btn_notice_customer));
        confirm();
        waitFor(() -> notices().split(" ").length == 4);
        // The four notices appear in the order they were sent, and only the one from the custom
        // field carries customizeId f8.
        assertEquals("13700000003/32/ 13700000001/16/ 13700000003/16/ 13700000008/32/f8", notices());

        click(card.findViewById(R.id.nav));
        // The nav picker lists four stops. Picking one starts ACTION_VIEW with a geo: URI whose
        // query is the encoded stop name.
        assertEquals(Arrays.asList("深圳北站", "东莞东站", "惠州仓库", "广州南站"), items());
        pick("惠州仓库");
        Intent nav = started(main);
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertEquals("geo:0,0?q=" + Uri.encode("惠州仓库"), nav.getDataString());
    }
}
