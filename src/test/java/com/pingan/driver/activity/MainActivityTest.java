/*
 * Covers the home screen's four tabs and the counts shown on the grab tab and the message button.
 * It checks keyword filtering of the task list, including a keyword typed while another tab is
 * selected. It also checks how the user's role picks the task-only or cargo-only layout, with the
 * scheduling tab strip hidden in both.
 */
package com.pingan.driver.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.pingan.driver.R;
import com.pingan.driver.fragment.HomeTestBase;
import com.pingan.driver.fragment.TaskFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends HomeTestBase {

    @Test
    public void homeShowsTabsCountsAndFiltersTasksByKeyword() {
        home(DRIVER);
        TabLayout tabs = main.findViewById(R.id.main_tab);
        assertEquals(4, tabs.getTabCount());
        // 可抢：s11、s14 和组 G1 一行；未读消息 n1、n2
        waitFor(() -> String.valueOf(tabs.getTabAt(1).getText()).equals(s(R.string.tab_grab) + "(3)"));
        waitFor(() -> text(main, R.id.main_message).equals(s(R.string.text_main_message) + "(2)"));

        TaskFragment task = fragment(0);
        // The task tab is expected to list s2 and s3; the keyword 惠州 keeps only s3, and clearing
        // it brings s2 back.
        rows(task, "s2", "s3");
        type(main, R.id.main_search, "惠州");
        rows(task, "s3");
        type(main, R.id.main_search, "");
        rows(task, "s2", "s3");

        // 在其他标签页输入的关键字，切回任务页时也过滤任务列表
        selectHome(2);
        type(main, R.id.main_search, "惠州");
        selectHome(0);
        rows(task, "s3");
    }

    @Test
    public void rolesDecideTheTaskAndCargoLists() {
        // TASK_DRIVER's account must count as task-only, with neither cargo check true.
        home(TASK_DRIVER);
        assertTrue(MainActivity.isTaskOnly(main));
        assertFalse(MainActivity.isTaskAndCargo(main) || MainActivity.isCargoOnly(main));
        TaskFragment task = fragment(0);
        assertEquals(View.GONE, task.requireView().findViewById(R.id.tab_scheduling_layout).getVisibility());
        rows(task, "s9");

        // 只有货运角色：任务页直接列出当天的货运任务
        server.getStore().get("users", "u1", null).put("role", 2);
        home(DRIVER);
        assertTrue(MainActivity.isCargoOnly(main));
        TaskFragment cargo = fragment(0);
        assertEquals(View.GONE, cargo.requireView().findViewById(R.id.tab_scheduling_layout).getVisibility());
        rows(cargo, "k2");
    }
}
