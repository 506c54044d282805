/*
 * Drives the goods editor screen against the server's store. The first test edits the name, end
 * stop, code, a custom text field and a photo, then confirms the status change. It then reads
 * every saved value back from the stored goods row, and field() reaches into that row's custom
 * entries. The second test gives the stored record an id that differs from the requested one and
 * checks that submitting then leaves the screen open.
 */
package com.pingan.driver.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;
import com.work.api.open.model.client.OpenScheduling;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingCargoGoodsEditorActivityTest extends CargoTestSupport {

    /**
     * Reads entry index of the stored row's openExtend.customize array. Jackson's path() gives a
     * missing node instead of null, so a missing entry makes asText() return an empty string. The
     * assertion then fails instead of throwing.
     */
    private JsonNode field(String goods, int index) {
        return server.getStore().get("goods", goods, null).path("openExtend").path("customize").path(index);
    }

    @Test
    public void savesTheEditedGoodsWithAPickedStopACodeAndAnUploadedPhotoThenSigns() throws Exception {
        // The photo's bytes are read up front so the last assertion can compare them with what the
        // stored image URL serves back.
        byte[] photo = Files.readAllBytes(picture().toPath());
        SchedulingCargoGoodsEditorActivity editor = screen(SchedulingCargoGoodsEditorActivity.class, model("goods", "o5"));
        // Waits for the stored name "服装" so the record has loaded before anything is edited.
        waitFor(() -> text(editor, R.id.goods_name).equals("服装"));
        type(editor, R.id.goods_name, "运动服装");

        click(editor.findViewById(R.id.select_stop_end));
        // Picks stop 2 from the stop list; the end point then reads "东莞东站".
        pickStop(editor, 2);
        assertEquals("东莞东站", text(editor, R.id.end_point));

        click(editor.findViewById(R.id.scan_code));
        // The scan button starts the scanner for a result. The same Intent is opened as a real
        // ScanQRCodeActivity so its manual code entry runs. Its result code and data are then
        // handed back to the editor through receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(editor).getNextStartedActivityForResult();
        ScanQRCodeActivity scanner = open(ScanQRCodeActivity.class, scan.intent);
        click(scanner.findViewById(R.id.input_code));
        ((TextView) dialog(scanner, "goods_code").findViewById(R.id.number)).setText("YD2099");
        inDialog(scanner, "goods_code", R.id.confirm);
        shadowOf(editor).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), result(scanner));
        assertEquals("YD2099", text(editor, R.id.goods_code));

        // The first custom row is a text field and the second a photo field. The text holds quotes
        // and a backslash, and the end asserts it is stored exactly as typed.
        ViewGroup custom = editor.findViewById(R.id.custom_layout);
        ((TextView) custom.getChildAt(0).findViewById(R.id.customize_editor)).setText("{\"王五\" \\ 签}");
        pickPicture(custom.getChildAt(1));
        // Saving asks for confirmation in the "confirm" dialog, and the editor finishes once the
        // save has gone through.
        click(editor.findViewById(R.id.update_status));
        inDialog(editor, "confirm", R.id.confirm);
        waitFor(editor::isFinishing);

        // The result is ReloadCode, and the stored row carries every edit together with
        // goodsStatus 64.
        assertEquals(Constants.ReloadCode, shadowOf(editor).getResultCode());
        JsonNode goods = server.getStore().get("goods", "o5", null);
        assertEquals("运动服装", goods.path("goodsName").asText());
        assertEquals("东莞东站", goods.path("endName").asText());
        assertEquals("YD2099", goods.path("goodsCode").asText());
        assertEquals(64, goods.path("goodsStatus").asInt());
        assertEquals("{\"王五\" \\ 签}", field("o5", 0).path("value").asText());
        // The stored image field holds a URL, and reading it must give back exactly the picked
        // photo's bytes.
        assertArrayEquals(photo, new URL(field("o5", 1).path("image").asText()).openStream().readAllBytes());
    }

    @Test
    public void goodsThatFailedToLoadAreNotSaved() throws Exception {
        OpenScheduling item = model("goods", "o5");
        // With the stored id changed to o99, loading o5 reports "记录不存在: o5".
        server.getStore().get("goods", "o5", null).put("id", "o99");
        SchedulingCargoGoodsEditorActivity editor = screen(SchedulingCargoGoodsEditorActivity.class, item);
        waitFor(() -> toast().equals("记录不存在: o5"));
        // Submitting without a loaded record must not finish the screen.
        click(editor.findViewById(R.id.submit));
        assertFalse(editor.isFinishing());
    }
}
