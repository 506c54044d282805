/*
 * The home screen must show two unread messages. Opening the list shows that user's three
 * messages, and an unread one has its read marker INVISIBLE. Tapping the message opens a
 * ConfirmDialog tagged message with its content. The marker must then turn VISIBLE, and the stored
 * message must have hasRead set to 1.
 */
package com.pingan.driver.activity;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.pingan.driver.dialog.ConfirmDialog;

import org.junit.Test;

import static com.pingan.driver.Rows.row;
import static org.junit.Assert.assertEquals;

public class MessageActivityTest extends DriverTestBase {

    @Test
    public void homeShowsUnreadCountAndTappingAMessageMarksItRead() {
        MainActivity home = home(DRIVER);
        waitFor(() -> text(home, R.id.main_message).equals("消息(2)"));
        click(home.findViewById(R.id.main_message));
        MessageActivity messages = open(MessageActivity.class, started(home));
        // 只有本人的三条
        waitFor(() -> ((BaseQuickAdapter<?, ?>) messages.getRecyclerView().getAdapter()).getData().size() == 3);
        View unread = row(messages.getRecyclerView(), "您有新的派车任务");
        assertEquals(View.INVISIBLE, unread.findViewById(R.id.is_read).getVisibility());

        click(unread);
        ConfirmDialog shown = (ConfirmDialog) messages.getSupportFragmentManager().findFragmentByTag("message");
        assertEquals("任务 s1 已派给您，请及时接单。", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        // The row is looked up again because the list redraws once the server has marked the
        // message read.
        waitFor(() -> row(messages.getRecyclerView(), "您有新的派车任务").findViewById(R.id.is_read).getVisibility() == View.VISIBLE);
        assertEquals(1, server.getStore().get("messages", "n1", null).path("hasRead").asInt());
    }
}
