/*
 * The first test fills the leave form the way a user would. The type comes from LeaveTypeActivity,
 * the start date from the calendar fragment tagged start_date, the times from the time-picker
 * dialog's wheels, and the approvers from ExpenseManagerActivity. Each child screen's result is
 * passed back by hand with receiveResult. After submit, the form must finish with ReloadCode, and
 * the store must hold the leave and three approval rows pointing at it. The second test walks the
 * checks in order: type, days, approver, then a failed photo upload. The helpers time and row dig
 * into the dialog's view tree and wait for data rows.
 */
package com.pingan.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveAddActivityTest extends DriverTestBase {

    @Test
    public void appliesForLeaveWithTypeDatesTimesAndApprovers() {
        login(DRIVER);
        LeaveAddActivity a = open(LeaveAddActivity.class);
        click(a.findViewById(R.id.leave_type));
        Intent intent = started(a);
        LeaveTypeActivity types = open(LeaveTypeActivity.class, intent);
        click(row(types.getRecyclerView(), 1));
        // Robolectric does not carry a result from one activity to another on its own, so the type
        // screen's result code and intent are handed to the form, which triggers its
        // onActivityResult.
        shadowOf(a).receiveResult(intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("病假", text(a, R.id.leave_type));
        // The first day of the current month in ISO form, which the calendar's day cells are
        // expected to carry as their view tags.
        String first = LocalDate.now().withDayOfMonth(1).toString();
        click(a.findViewById(R.id.start_date));
        DialogFragment calendar = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("start_date");
        click(calendar.getView().findViewWithTag(first));
        click(a.findViewById(R.id.s_time));
        // 9 and 30 on the wheels must be stored later as the zero-padded string 09:30.
        time(9, 30);
        click(a.findViewById(R.id.e_time));
        time(18, 5);
        type(a, R.id.day, "2");
        type(a, R.id.reason, "体检");
        click(row(a.findViewById(R.id.approval_view), 0));
        intent = started(a);
        ExpenseManagerActivity managers;
        synchronized (server) {
            // 列表未到时全选、取消全选
            managers = open(ExpenseManagerActivity.class, intent);
            click(managers.findViewById(R.id.checked_all));
            click(managers.findViewById(R.id.checked_all));
        }
        // The same screen, referenced through its base list type so that lambdas can read its
        // mAdapter field.
        StickyRecyclerActivity<?, ?> list = managers;
        waitFor(() -> list.mAdapter.getData().size() == 3);
        // A null view is passed because the handler is called directly rather than through a
        // click.
        managers.onRightClickListener(null);
        assertEquals(a.getString(R.string.toast_select_manager), toast());
        // The keyword zhao must narrow the three managers down to the single row for 赵主管.
        type(managers, R.id.search, "zhao");
        waitFor(() -> list.mAdapter.getData().size() == 1 && text(managers, R.id.nickname).equals("赵主管"));
        // With only the filtered row shown, select-all checks that manager. The pull-down refresh
        // that follows must bring back all three rows, with the first still checked.
        click(managers.findViewById(R.id.checked_all));
        // 下拉刷新后仍是这三位，不重复
        managers.onPullDownToRefresh(managers.getPullToRefreshBase());
        waitFor(() -> list.mAdapter.getData().size() == 3);
        assertTrue(((CompoundButton) row(managers.getRecyclerView(), 0).findViewById(R.id.checked)).isChecked());
        managers.onRightClickListener(null);
        shadowOf(a).receiveResult(intent, shadowOf(managers).getResultCode(), shadowOf(managers).getResultIntent());
        click(a.findViewById(R.id.submit));
        waitFor(a::isFinishing);

        // ReloadCode is the result the form hands back to its opener after a successful submit.
        assertEquals(Constants.ReloadCode, shadowOf(a).getResultCode());
        // The new leave is expected at index 0 of the leaves table.
        ObjectNode leave = server.getStore().rows("leaves").get(0);
        // l2 is the id behind the second row picked in the type list, which showed 病假. The dates
        // run from the first of the month to today, with times 09:30 and 18:05, 2 days and the
        // typed reason.
        assertEquals("l2 " + first + " 09:30 " + LocalDate.now() + " 18:05 2 体检", leave.path("leaveTypeId").asText() + " "
                + leave.path("startDate").asText() + " " + leave.path("startTime").asText() + " " + leave.path("endDate").asText()
                + " " + leave.path("endTime").asText() + " " + leave.path("days").asText() + " " + leave.path("reason").asText());
        // Counts the approval rows whose recordId equals the new leave's id; three are expected.
        int approvers = 0;
        for (ObjectNode approval : server.getStore().rows("approvals")) {
            approvers += approval.path("recordId").asText().equals(leave.path("id").asText()) ? 1 : 0;
        }
        assertEquals(3, approvers);
    }

    /** No type, no days and no approver are refused with their messages; a failed upload is shown. */
    @Test
    public void refusesEmptyFields() throws Exception {
        // Submit is pressed after each field is filled in, so every check fires in turn and none
        // of them closes the form.
        login(DRIVER);
        File photo = CargoTestSupport.picture();
        LeaveAddActivity a = open(LeaveAddActivity.class);
        View submit = a.findViewById(R.id.submit);
        click(submit);
        // The toast for a missing type is that field's hint, trimmed.
        assertEquals(((TextView) a.findViewById(R.id.leave_type)).getHint().toString().trim(), toast());
        // Tagging the type view with l1 stands in for picking a type, and the next submit moves on
        // to the days check.
        a.findViewById(R.id.leave_type).setTag("l1");
        click(submit);
        assertEquals(((TextView) a.findViewById(R.id.day)).getHint().toString().trim(), toast());
        type(a, R.id.day, "1");
        click(submit);
        assertEquals(a.getString(R.string.toast_select_manager_empty), toast());
        assertFalse(a.isFinishing());

        click(row(a.findViewById(R.id.approval_view), 0));
        // A manager is built from JSON that holds only the id m1, then returned as the manager
        // screen's result.
        OpenManager[] chosen = ObjectMapperFactory.getObjectMapper().getMapper().readValue("[{\"id\":\"m1\"}]", OpenManager[].class);
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK,
                new Intent().putExtra("ExpenseManagerActivity", new ArrayList<>(Arrays.asList(chosen))));
        CargoTestSupport.pickPicture(a.findViewById(android.R.id.content));
        // The picked picture's file is deleted after picking, so the upload on submit has no file
        // to send and must fail with the upload-error toast.
        photo.delete();
        click(submit);
        waitFor(() -> toast().equals(a.getString(R.string.toast_file_upload_error)));
        // After the failure, the latest dialog must no longer be showing, and the form stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    /** Sets the hour and minute wheels of the time picker that is showing and confirms. */
    private void time(int hour, int minute) {
        // Relies on the picker dialog's layout: the content's first child is a root whose child 1
        // holds the hour wheel at index 0 and the minute wheel at index 1. The root's child 0
        // holds the confirm button at index 2. Any change to that layout breaks this helper.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(1)).setValue(minute);
        click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    /** The data row at that position, once the list shows it (a list's load-more footer comes first). */
    private View row(RecyclerView list, int position) {
        // A holder that exists but has a view type other than 0 is a footer rather than data, so
        // the test waits until the position holds a type-0 row.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).getItemViewType() == 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
