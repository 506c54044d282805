/*
 * Covers the grab tab. Grabbing a single order or a group order gives it to u1 and removes it from
 * the list. Orders that another user took in the meantime bring up the group-size message or the
 * fail message. The last remark link notifies all contacts after a confirm. owner reads an order's
 * stored userId.
 */
package com.pingan.driver.fragment;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pingan.driver.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GrabFragmentTest extends HomeTestBase {

    private String owner(String id) {
        return server.getStore().get("schedulings", id, null).path("userId").asText();
    }

    @Test
    public void grabbedOrdersLeaveTheListAndBecomeTheDriversTasks() {
        home(DRIVER);
        TaskFragment task = fragment(0);
        // The task fragment's third sub-tab starts with only s4, the state the grabs must change.
        select(task.requireView(), R.id.tab_layout, 2);
        rows(task, "s4");

        GrabFragment grab = selectHome(1);
        FragmentManager fm = grab.getChildFragmentManager();
        rows(grab, "s11", "s12", "s14");
        View button = row(grab, "s11").findViewById(R.id.btn_r);
        assertEquals(s(R.string.tab_grab), ((TextView) button).getText().toString());
        click(button);
        // The grab button is disabled as soon as it is tapped, before the success dialog appears.
        assertFalse(button.isEnabled());
        assertEquals(s(R.string.text_grab_success), confirm(fm, "grab_success"));
        rows(grab, "s12", "s14");
        assertEquals("u1", owner("s11"));

        // 组单：先列出组内的单，确认后整组归本司机
        button = row(grab, "s12").findViewById(R.id.btn_r);
        // s12 is a group order. Its button has a different label, and tapping it lists the group's
        // two orders in the grab_group dialog before anything is sent.
        assertEquals(s(R.string.label_grab_btn), ((TextView) button).getText().toString());
        click(button);
        waitFor(() -> fm.findFragmentByTag("grab_group") != null);
        View group = fm.findFragmentByTag("grab_group").requireView();
        assertEquals(2, ((RecyclerView) group.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        click(group.findViewById(R.id.confirm));
        assertEquals(s(R.string.text_grab_success), confirm(fm, "grab_success"));
        rows(grab, "s14");
        // Both members of the group, s12 and s13, now belong to u1.
        assertEquals("u1" + "u1", owner("s12") + owner("s13"));

        // 回到任务页：抢单标记让明天的任务刷新
        selectHome(0);
        // Back on the task tab, s11 joins s4 in this sub-tab's list.
        rows(task, "s4", "s11");
    }

    @Test
    public void ordersTakenMeanwhileShowMessages() {
        home(DRIVER);
        GrabFragment grab = selectHome(1);
        FragmentManager fm = grab.getChildFragmentManager();
        rows(grab, "s11", "s12", "s14");
        // All three orders behind the two grab entries are handed to u2 while the list still shows
        // them.
        for (String id : new String[]{"s11", "s12", "s13"}) {
            server.getStore().get("schedulings", id, null).put("userId", "u2");
        }
        click(row(grab, "s12").findViewById(R.id.btn_r));
        waitFor(() -> fm.findFragmentByTag("grab_success") != null);
        // The group message dialog hides its cancel button and shows text_grab_group_size, and s12
        // then leaves the list.
        assertEquals(View.GONE, fm.findFragmentByTag("grab_success").requireView().findViewById(R.id.cancel).getVisibility());
        assertEquals(s(R.string.text_grab_group_size), confirm(fm, "grab_success"));
        rows(grab, "s14");

        server.getStore().get("schedulings", "s14", null).put("userId", "u2");
        click(row(grab, "s14").findViewById(R.id.btn_r));
        // A single order that is already taken shows the server's message in grab_fail, and its
        // owner stays u2.
        assertEquals("该任务已被抢走", confirm(fm, "grab_fail"));
        assertEquals("u2", owner("s14"));
    }

    @Test
    public void allContactsLinkNotifiesAfterConfirm() {
        // s14 gets status 8 and a driver message that contains a number, so its remark carries
        // links. The last of these is the notify-all link.
        server.getStore().get("schedulings", "s14", null).put("schedulingStatus", 8).put("driverMessage", "卸货联系 13700000005");
        home(DRIVER);
        GrabFragment grab = selectHome(1);
        rows(grab, "s11", "s12", "s14");
        TextView remark = row(grab, "s14").findViewById(R.id.remark);
        Spanned text = (Spanned) remark.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[links.length - 1].onClick(remark);
        assertEquals(s(R.string.text_sms_notice_all), confirm());
        // Two contacts are reached after the confirm.
        waitFor(() -> toast().equals("已通知2位联系人"));
    }
}
