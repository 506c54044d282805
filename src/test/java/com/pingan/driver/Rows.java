/*
 * Test helpers that lay out lists so their bound rows can be found by text, click items of the
 * latest picker dialog, map server rows into app models with the app's own mapper, and reach the
 * home screen's user menu.
 */
package com.pingan.driver;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** Rows of lists laid out and bound, picker items, the user menu. */
public final class Rows {

    public static List<View> rows(RecyclerView list) {
        // An exact 1080x20000 px measure and layout makes the adapter bind rows into that area;
        // only rows that fit in the 20000 px height become children and are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Rows are searched in layout order and the first one holding any matching text wins; no match
     * throws an AssertionError naming the text.
     */
    public static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks an item of the picker dialog shown last. */
    public static void pick(int position) {
        // The item click passes no view and uses the position as the id.
        listOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, position, position);
    }

    /**
     * Depth-first: returns the view itself if it is a ListView, else the first ListView among its
     * descendants, or null when there is none.
     */
    private static ListView listOf(View view) {
        ListView list = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; list == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            list = listOf(((ViewGroup) view).getChildAt(i));
        }
        return list;
    }

    /** The server's row as the app's model. */
    public static <T> T model(StandInServer server, String table, String id, Class<T> type) {
        return ObjectMapperFactory.getObjectMapper().getMapper().convertValue(server.getStore().get(table, id, null), type);
    }

    public static RecyclerView userMenu(MainActivity home) {
        ((TabLayout) home.findViewById(R.id.main_tab)).getTabAt(3).select();
        // The tab index 3 selected above and the fragment tag "3" must name the same page.
        return home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.user_list);
    }

    /** Taps the user menu row titled title; the Intent started, or null. */
    public static Intent menu(MainActivity home, int title) {
        DriverTestBase.click(row(userMenu(home), home.getString(title)));
        return DriverTestBase.started(home);
    }
}
