/*
 * Drives the add-expense screen. Each picker screen is opened from the intent the tap started, a
 * choice is made there and its result is handed back. The saved expense, its uploaded photo and
 * its approval row are then read from the server's store. The second test walks the checks in the
 * order type, date, amount and approvers, then a server refusal and a failed upload that leave the
 * screen open.
 */
package com.pingan.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseAddActivityTest extends DriverTestBase {

    @Test
    public void submitsAFuelExpenseWithAPhotoAndApprovers() throws Exception {
        login(DRIVER);
        // A file in the pictures folder gives the gallery dialog something to list.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bill.png");
        photo.getParentFile().mkdirs();
        // These bytes are compared with the uploaded file at the end.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
        Files.write(photo.toPath(), bytes);
        ExpenseAddActivity a = open(ExpenseAddActivity.class);
        // Waits until the vehicle field has been filled from the server.
        waitFor(() -> text(a, R.id.vehicle).equals("粤B12345"));
        // The oil card row stays hidden until fuel is chosen as the type.
        assertEquals(View.GONE, a.findViewById(R.id.oil_card).getVisibility());

        click(a.findViewById(R.id.expense_type));
        pick(a, ExpenseTypeActivity.class, p -> click(row(p.getRecyclerView(), 0)));
        assertEquals("加油", text(a, R.id.expense_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.oil_card).getVisibility());
        click(a.findViewById(R.id.oil_card));
        pick(a, OilCardActivity.class, p -> click(row(p.getRecyclerView(), 1)));
        assertEquals("9030000000007654321", text(a, R.id.oil_card));
        click(a.findViewById(R.id.vehicle));
        // Of three vehicles only one plate matches the search "A00", so row 0 is then that
        // vehicle.
        pick(a, VehicleActivity.class, p -> {
            waitFor(() -> p.mAdapter.getData().size() == 3);
            type(p, R.id.search, "A00");
            waitFor(() -> p.mAdapter.getData().size() == 1);
            click(row(p.getRecyclerView(), 0));
        });
        assertEquals("粤A00001", text(a, R.id.vehicle));
        type(a, R.id.amount, "300.50");
        // Row 0 of the photo list is the add slot; the gallery's first item is checked and
        // confirmed.
        click(row(a.findViewById(R.id.other_recycler_view), 0));
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        gallery.getListView().performItemClick(null, 0, 0);
        click(gallery.getButton(AlertDialog.BUTTON_POSITIVE));
        click(row(a.findViewById(R.id.approval_view), 0));
        pick(a, ExpenseManagerActivity.class, p -> {
            // Only the second manager is checked; the last view of the title bar confirms, and the
            // pick helper requires that to finish the picker.
            click(row(p.getRecyclerView(), 1).findViewById(R.id.checked));
            ViewGroup bar = (ViewGroup) p.findViewById(R.id.base_title_back).getParent();
            click(bar.getChildAt(bar.getChildCount() - 1));
        });
        click(a.findViewById(R.id.submit));
        waitFor(a::isFinishing);

        // ReloadCode as the result makes the calling list reload.
        assertEquals(Constants.ReloadCode, shadowOf(a).getResultCode());
        // The new expense is expected first in the table, holding the ids of the picked type, card
        // and vehicle and the typed amount.
        ObjectNode e = server.getStore().rows("expenses").get(0);
        assertEquals("t1 c2 v3 300.50", e.path("typeId").asText() + " " + e.path("oilCardId").asText() + " "
                + e.path("vehicleId").asText() + " " + e.path("amount").asText());
        assertTrue(e.path("pic1").asText().startsWith(server.getBaseUrl() + "driver/"));
        // Downloading pic1 yields the same four bytes, so the upload stored the file intact.
        assertArrayEquals(bytes, new URL(e.path("pic1").asText()).openStream().readAllBytes());
        // The last approval row links the new expense to manager m1, the one checked above.
        ObjectNode approval = server.getStore().rows("approvals").get(server.getStore().rows("approvals").size() - 1);
        assertEquals(e.path("id").asText() + " m1", approval.path("recordId").asText() + " " + approval.path("managerId").asText());
    }

    /** Empty type, date, amount and approvers are refused; a failed upload and a server refusal are shown. */
    @Test
    public void refusesEmptyFieldsAndShowsFailures() throws Exception {
        login(DRIVER);
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gone.png");
        photo.getParentFile().mkdirs();
        // The file is picked later and then deleted so that its upload fails.
        Files.write(photo.toPath(), new byte[]{1});
        ExpenseAddActivity a = open(ExpenseAddActivity.class);
        View submit = a.findViewById(R.id.submit);
        // Each refusal shows the field's own hint as a toast, in the order type, date, amount,
        // approvers.
        click(submit);
        assertEquals(hint(a, R.id.expense_type), toast());
        // Tagging the type view marks a type as chosen without its picker; t9 is unknown to the
        // server, which refuses it below.
        a.findViewById(R.id.expense_type).setTag("t9");
        type(a, R.id.date, "");
        click(submit);
        assertEquals(hint(a, R.id.date), toast());
        type(a, R.id.date, "2026-01-05");
        click(submit);
        assertEquals(hint(a, R.id.amount), toast());
        type(a, R.id.amount, "12");
        click(submit);
        assertEquals(a.getString(R.string.toast_select_manager_empty), toast());

        click(row(a.findViewById(R.id.approval_view), 0));
        // The manager picker is skipped: a list holding manager m1 is handed back directly as its
        // result.
        OpenManager[] chosen = ObjectMapperFactory.getObjectMapper().getMapper().readValue("[{\"id\":\"m1\"}]", OpenManager[].class);
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK,
                new Intent().putExtra("ExpenseManagerActivity", new ArrayList<>(Arrays.asList(chosen))));
        click(submit);
        // With no photo picked yet, the submit reaches the server and its refusal text is toasted.
        waitFor(() -> toast().equals("记录不存在: t9"));
        click(row(a.findViewById(R.id.other_recycler_view), 0));
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        gallery.getListView().performItemClick(null, 0, 0);
        click(gallery.getButton(AlertDialog.BUTTON_POSITIVE));
        // The picture is deleted after being picked, so the upload of its path fails.
        photo.delete();
        click(submit);
        waitFor(() -> toast().equals(a.getString(R.string.toast_file_upload_error)));
        // After the failure the last dialog is closed, the screen stays open and the table still
        // holds 4 expenses.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        assertEquals(4, server.getStore().rows("expenses").size());
    }

    private static String hint(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getHint().toString().trim();
    }

    /** Opens the picker that the last tap started, lets the user choose, and hands its result back. */
    private <T extends Activity> void pick(Activity from, Class<T> type, Consumer<T> choose) {
        Intent intent = started(from);
        // The tap must have started this very picker, or the test fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T picker = open(type, intent);
        choose.accept(picker);
        // The choice must finish the picker; its result code and intent are then fed back to the
        // caller as an activity result.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The data row at that position, once the list shows it (a list's load-more footer comes first). */
    private View row(RecyclerView list, int position) {
        // Waiting also pumps the main looper, so data loaded from the server gets bound.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getItemViewType() == 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
