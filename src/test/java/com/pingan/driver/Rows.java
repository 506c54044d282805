package com.pingan.driver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pingan.driver.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rows of lists as the user sees them: lays a RecyclerView out so that its rows are bound, finds a
 * row by its text, picks an item of the latest picker dialog and taps a row of the user menu.
 */
public final class Rows {

    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row that shows text (a part of one of its texts). */
    public static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks the item at position of the picker dialog shown last. */
    public static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        listOf(dialog.getWindow().getDecorView()).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listOf(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Opens the user tab of the home screen and returns its menu. */
    public static RecyclerView userMenu(MainActivity home) {
        ((TabLayout) home.findViewById(R.id.main_tab)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.user_list);
    }

    /** Taps the user menu row titled title and returns the Intent that it started. */
    public static Intent menu(MainActivity home, int title) {
        RecyclerView menu = userMenu(home);
        row(menu, home.getString(title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }
}
