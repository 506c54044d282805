/*
 * Base for home-screen tests. home() stores the MainActivity in main, and fragment, selectHome, s
 * and confirm() read it, so home must run first. Fragments are found by their tab index used as
 * the fragment tag. The list helpers read OpenScheduling ids from the fragment's BaseQuickAdapter.
 * picker, items and pick reach the ListView of the latest dialog, while confirm reads and presses
 * a dialog found by its tag.
 */
package com.pingan.driver.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.activity.MainActivity;
import com.work.api.open.model.client.OpenScheduling;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Helpers for the home screen's tabs: its fragments, their list rows, pickers and confirm dialogs.
 */
public abstract class HomeTestBase extends DriverTestBase {

    /**
     * Set by home() and null until then.
     */
    protected MainActivity main;

    protected MainActivity home(String phone) {
        return main = super.home(phone);
    }

    @SuppressWarnings("unchecked")
    protected <T extends BaseFragment> T fragment(int index) {
        // Looks the fragment up with its index as the tag; the unchecked cast passes a null
        // through when nothing has that tag.
        return (T) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    /** Selects the tab of a TabLayout with that id in the view (the home tabs: the activity's). */
    protected void select(View parent, int id, int index) {
        ((TabLayout) parent.findViewById(id)).getTabAt(index).select();
        // An always-true condition gives waitFor a single pass, which here lets the tab switch
        // settle.
        waitFor(() -> true);
    }

    protected <T extends BaseFragment> T selectHome(int index) {
        // The main tab bar sits in the activity's decor view, not in any fragment's view.
        select(main.getWindow().getDecorView(), R.id.main_tab, index);
        return fragment(index);
    }

    protected static List<String> ids(BaseFragment f) {
        List<String> ids = new ArrayList<>();
        // Every adapter item is cast to OpenScheduling, so this fits only lists of scheduling
        // rows.
        for (Object o : ((BaseQuickAdapter<?, ?>) f.getRecyclerView().getAdapter()).getData()) {
            ids.add(((OpenScheduling) o).getId());
        }
        return ids;
    }

    /** Waits until the fragment's list shows these rows. */
    protected void rows(BaseFragment f, String... expected) {
        // The 5-second deadline ends the wait even if the rows never match, so the assertion
        // reports the actual list rather than waiting on.
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> ids(f).equals(Arrays.asList(expected)) || System.currentTimeMillis() > end);
        assertEquals(Arrays.asList(expected), ids(f));
    }

    /** The bound view of the row with that id. */
    protected View row(BaseFragment f, String id) {
        RecyclerView list = f.getRecyclerView();
        // Adapter positions count header views, so the header count is added to the data index; an
        // id not in the list gives -1 plus the header count.
        int position = ids(f).indexOf(id) + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // Scrolling first gets the row bound so that its view holder can be found.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String s(int id) {
        return main.getString(id);
    }

    protected static String day(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    /** The items of the picker or list dialog shown last. */
    protected static ListView picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the list as the second child of the first child of the dialog's content view.
        return (ListView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    protected static List<String> items() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < picker().getCount(); i++) {
            // Items are compared by their String.valueOf text.
            items.add(String.valueOf(picker().getItemAtPosition(i)));
        }
        return items;
    }

    protected void pick(String item) {
        // An item that is not listed gives index -1, which is passed on to the click.
        int i = items().indexOf(item);
        // The list's own performItemClick is called with no view, and the position is also passed
        // as the item id.
        picker().performItemClick(null, i, i);
        waitFor(() -> true);
    }

    /** Confirms the ConfirmDialog shown under the tag and returns its message. */
    protected String confirm(FragmentManager fm, String tag) {
        // Waits for the dialog fragment to attach, then reads its content text before the confirm
        // tap can dismiss it.
        waitFor(() -> fm.findFragmentByTag(tag) != null);
        View view = fm.findFragmentByTag(tag).requireView();
        String message = text(view, R.id.content);
        click(view.findViewById(R.id.confirm));
        return message;
    }

    protected String confirm() {
        // The default confirm dialog lives in the activity's fragment manager under the tag
        // "confirm".
        return confirm(main.getSupportFragmentManager(), "confirm");
    }
}
