/*
 * Feeds push payloads to the push screen as its "body" extra and checks what it starts. A named
 * activity gets every extra as a string; a payload naming no activity starts the main screen; a
 * payload that is not valid JSON starts nothing.
 */
package com.pingan.driver.activity;

import android.content.Intent;

import com.pingan.driver.DriverTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UmengPushOutlineActivityTest extends DriverTestBase {

    @Test
    public void pushOpensTheNamedScreenWithStringExtrasElseHome() {
        Intent next = push("{\"body\":{\"activity\":\"com.pingan.driver.activity.LeaveDetailActivity\"},"
                + "\"extra\":{\"LeaveDetailActivity\":\"l1\",\"n\":5}}");
        assertEquals(LeaveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("l1", next.getStringExtra("LeaveDetailActivity"));
        // The number 5 in the extra arrives as the string "5".
        assertEquals("5", next.getStringExtra("n"));

        assertEquals(MainActivity.class.getName(), push("{\"body\":{}}").getComponent().getClassName());
        // A cut-off payload starts no activity, so getNextStartedActivity gives null.
        assertNull(push("{\"body\":"));
    }

    /** The Intent that the push screen started; it always finishes. */
    private Intent push(String body) {
        UmengPushOutlineActivity push = open(UmengPushOutlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UmengPushOutlineActivity.class).putExtra("body", body));
        // The push screen has already finished by the time open returns.
        assertTrue(push.isFinishing());
        return shadowOf(push).getNextStartedActivity();
    }
}
