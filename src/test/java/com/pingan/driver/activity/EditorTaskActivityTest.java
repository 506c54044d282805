/*
 * Edits task s2 through every custom field kind, the stop picker and the start and end checks. It
 * submits first with an unreachable server so the image upload fails, then for real, and reads the
 * saved task back from the server's store. A second test saves a task whose custom fields are
 * null.
 */
package com.pingan.driver.activity;

import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.R;
import com.work.util.SharedUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditorTaskActivityTest extends CargoTestSupport {

    /**
     * Child i of the custom layout holds customize entry i + 1, since entry 0, the note, sits
     * after the order type outside the layout; so child 2 is saved as entry 3.
     */
    private static EditText field(ViewGroup custom, int index) {
        return custom.getChildAt(index).findViewById(R.id.customize_editor);
    }

    @Test
    public void editsTheTaskWithAPickedStopAndEachKindOfCustomField() throws Exception {
        // The picture gives the gallery an item for the image field picked below.
        picture();
        // 件数没有位置（driverPos 为 null）
        ((ObjectNode) server.getStore().get("schedulings", "s2", null).path("openExtend").path("customize").get(1)).remove("driverPos");
        EditorTaskActivity editor = screen(EditorTaskActivity.class, "s2");
        waitFor(() -> text(editor, R.id.end_point).equals("广州南站"));
        ViewGroup custom = editor.findViewById(R.id.custom_layout);
        ViewGroup container = (ViewGroup) editor.findViewById(R.id.order_type).getParent();
        // Quotes and a backslash check that the note survives the JSON round trip unchanged.
        String note = "{\"易碎\" \\ 轻放}";
        ((EditText) container.getChildAt(container.indexOfChild(editor.findViewById(R.id.order_type)) + 1)
                .findViewById(R.id.customize_editor)).setText(note);
        // 2 整数，3 小数，8 只读
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(custom, 0).getInputType());
        assertTrue(field(custom, 1).getKeyListener() instanceof DigitsKeyListener);
        assertFalse(field(custom, 6).isEnabled());

        // LocalDate.toString gives the yyyy-MM-dd form that the date dialog tags its days with and
        // that is saved back, checked at entry 3.
        String day = LocalDate.now().withDayOfMonth(1).toString();
        click(field(custom, 2));
        click(dialog(editor, "f4").findViewWithTag(day));
        click(field(custom, 3));
        // The time dialog's content holds a box whose child 1 has the hour and minute wheels and
        // whose child 0 is the button row; its button 2 confirms, so 7 and 5 are saved as "07:05".
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        picker = (ViewGroup) picker.getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(7);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(2));
        click(field(custom, 4));
        // Option 2 of the list dialog tagged f6 is saved as entry 5.
        click(row(dialog(editor, "f6").findViewById(R.id.recycler_view), 2));
        click(custom.getChildAt(5).findViewById(R.id.image));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // An empty start point is refused with a toast.
        type(editor, R.id.start_point, "");
        click(editor.findViewById(R.id.submit));
        assertEquals("请输入起点", toast());
        click(editor.findViewById(R.id.start_point));
        pickStop(editor, 3);
        // A single space is refused as well, so the end point is trimmed before the check.
        type(editor, R.id.end_point, " ");
        click(editor.findViewById(R.id.submit));
        assertEquals("请输入终点", toast());
        type(editor, R.id.end_point, "东莞东站");

        // Port 1 on loopback refuses connections, so the image upload fails; restoring the URL
        // lets the same screen submit again.
        SharedUtils.putData("server_url", "http://127.0.0.1:1/");
        click(editor.findViewById(R.id.submit));
        waitFor(() -> toast().equals("文件上传失败"));
        SharedUtils.putData("server_url", server.getBaseUrl());
        click(editor.findViewById(R.id.submit));
        waitFor(editor::isFinishing);

        JsonNode task = server.getStore().get("schedulings", "s2", null);
        // The start point comes from stop row 3 picked above.
        assertEquals("惠州仓库", task.path("startStop").asText());
        assertEquals("东莞东站", task.path("endStop").asText());
        JsonNode fields = task.path("openExtend").path("customize");
        assertEquals(note, fields.path(0).path("value").asText());
        assertEquals(day, fields.path(3).path("value").asText());
        assertEquals("07:05", fields.path(4).path("value").asText());
        assertEquals("冷藏车", fields.path(5).path("value").asText());
        // The picked image is saved as the URL that the upload returned.
        assertTrue(fields.path(6).path("value").asText().startsWith("http"));
    }

    @Test
    public void savesATaskThatHasNoCustomFields() {
        // Setting openExtend to JSON null leaves the task with no custom fields to build.
        server.getStore().get("schedulings", "s3", null).putNull("openExtend");
        EditorTaskActivity editor = screen(EditorTaskActivity.class, "s3");
        waitFor(() -> text(editor, R.id.end_point).equals("惠州仓库"));
        type(editor, R.id.end_point, "东莞东站");
        click(editor.findViewById(R.id.submit));
        waitFor(editor::isFinishing);
        assertEquals("东莞东站", server.getStore().get("schedulings", "s3", null).path("endStop").asText());
    }
}
