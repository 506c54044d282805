/*
 * Exercises the task tab of the home screen: the strip of date tabs and the calendar dialog, the
 * totals header, the switch between the scheduling and cargo lists, and the rotating broadcast
 * banner that opens a web page. The tests compare tab tags with day offsets from day() and check
 * list rows by id. They poll with waitFor for values that are filled in later.
 */
package com.pingan.driver.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.pingan.driver.R;
import com.pingan.driver.activity.SchedulingCargoGoodsActivity;
import com.pingan.driver.activity.WebActivity;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetSchedulingsReq;
import com.work.api.open.model.client.OpenBroadcast;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskFragmentTest extends HomeTestBase {

    /**
     * Each date tab's custom view carries its day string as its tag, and the test compares that
     * tag with day(n) instead of the displayed label.
     */
    private static String tabDate(TabLayout dates, int i) {
        return (String) dates.getTabAt(i).getCustomView().getTag();
    }

    @Test
    public void tasksOfTheDayWithTotalsAndCalendarPick() {
        home(DRIVER);
        TaskFragment task = fragment(0);
        View view = task.requireView();
        TabLayout dates = view.findViewById(R.id.tab_layout);
        // The strip starts one day before today, and its fifth tab, index 4, is three days ahead:
        // five days from day(-1) to day(3).
        assertEquals(day(-1), tabDate(dates, 0));
        assertEquals(day(3), tabDate(dates, 4));
        rows(task, "s2", "s3");
        // 表头：当天两单，司机运费 300.00 + 250.00
        waitFor(() -> text(view, R.id.task_total).contains("2") && text(view, R.id.in_total).contains("550.00"));

        // 明天：s1 状态 4（待接单）不在 120 之内
        select(view, R.id.tab_layout, 2);
        // Index 2 is tomorrow, because index 0 is yesterday and index 1 is today.
        rows(task, "s4");

        click(view.findViewById(R.id.select_date));
        // The calendar is a child dialog fragment of the task fragment, found by its tag.
        DialogFragment calendar = (DialogFragment) task.getChildFragmentManager().findFragmentByTag("calendar");
        View day = calendar.requireView().findViewWithTag(day(2));
        // If day(2) falls in the next month, the visible page has no view with that tag, so the
        // test pages forward once first.
        if (day == null) {
            click(calendar.requireView().findViewById(R.id.next));
            day = calendar.requireView().findViewWithTag(day(2));
        }
        click(day);
        waitFor(() -> true);
        // As with today at the start, the picked day lands at index 1 and becomes the selected
        // tab.
        assertEquals(day(2), tabDate(dates, 1));
        assertEquals(1, dates.getSelectedTabPosition());
        rows(task, "s7");
    }

    @Test
    public void cargoTabListsCargoTasksAndDropsStaleTaskReplies() {
        home(DRIVER);
        TaskFragment task = fragment(0);
        rows(task, "s2", "s3");
        select(task.requireView(), R.id.tab_scheduling_layout, 1);
        // k1 状态 2 不在 12 之内
        rows(task, "k2");

        // 切换前发出的任务列表迟到，不替换货运列表
        GetSchedulingsReq late = new GetSchedulingsReq();
        // Status 120 and today's date are the same values the task tab queries with, so the reply
        // looks like a real one; only its timing is stale.
        late.setSchedulingStatus(120);
        late.setDate(day(0));
        AtomicBoolean arrived = new AtomicBoolean();
        Cheoa.getSession().getSchedulings(late, (req, resp) -> {
            // Passing the reply straight into onResult imitates a response that returns after the
            // switch to the cargo tab.
            task.onResult(req, resp);
            arrived.set(true);
        });
        waitFor(arrived::get);
        // The cargo tab must still show k2 after the late reply.
        rows(task, "k2");

        click(row(task, "k2"));
        Intent goods = started(main);
        assertEquals(SchedulingCargoGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("k2", ((OpenScheduling) goods.getSerializableExtra("SchedulingCargoGoodsActivity")).getId());
        // Opened from the task tab, the goods page gets notice false; the default of true in the
        // lookup makes a missing extra fail the check.
        assertFalse(goods.getBooleanExtra("notice", true));
    }

    @Test
    public void broadcastsRotateAndOpenTheirPage() {
        home(DRIVER);
        TaskFragment task = fragment(0);
        View banner = task.requireView().findViewById(R.id.broadcast_view);
        TextSwitcher switcher = task.requireView().findViewById(R.id.broadcast_text);
        // 截至今天的公告：b1、b2（b3 在五天后）
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("通知：本周六起深圳北站装货口调整到3号门。", ((TextView) switcher.getCurrentView()).getText().toString());
        // 每 5 秒换下一条（Robolectric 的 TextSwitcher 第二次换字后当前视图不对，所以读它的标签）
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The switcher's tag holds the broadcast now shown, and its HTML content identifies the
        // second notice.
        assertTrue(((OpenBroadcast) switcher.getTag()).getHtmlContent().startsWith("雨季行车"));

        click(banner);
        Intent page = started(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Builds WebActivity from the captured intent and takes the last child of its content root
        // as the WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) open(WebActivity.class, page).findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        // The page is loaded as data with a base URL, so the shadow's last loaded data must
        // contain the broadcast text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("雨季行车"));

        // The delete control hides the whole banner, not just the current text.
        click(task.requireView().findViewById(R.id.broadcast_delete));
        assertEquals(View.GONE, banner.getVisibility());
    }
}
