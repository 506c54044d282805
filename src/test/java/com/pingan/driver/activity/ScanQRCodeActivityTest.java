/*
 * Opens the scan screen for cargo task k2 and uses the manual-code dialog tagged goods_code. An
 * empty confirm is refused with a toast. Typing the prefix YD200 lists five matching codes, and
 * tapping the second returns YD2002 as the result, with a result code other than ReloadCode.
 */
package com.pingan.driver.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pingan.driver.R;
import com.pingan.driver.utils.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScanQRCodeActivityTest extends CargoTestSupport {

    @Test
    public void aTypedCodeIsLookedUpInTheCargoTaskAndReturned() {
        ScanQRCodeActivity scan = screen(ScanQRCodeActivity.class, "k2");
        click(scan.findViewById(R.id.input_code));
        inDialog(scan, "goods_code", R.id.confirm);
        assertEquals("请输入货物编码", toast());

        ((TextView) dialog(scan, "goods_code").findViewById(R.id.number)).setText("YD200");
        RecyclerView codes = dialog(scan, "goods_code").findViewById(R.id.recycler_view);
        // The prefix YD200 must match five codes before a row can be tapped.
        waitFor(() -> codes.getAdapter().getItemCount() == 5);
        click(row(codes, 1));
        assertEquals("YD2002", result(scan).getStringExtra("ScanQRCodeActivity"));
        // Returning a code is a pick, not a change to the task, so the result code is not
        // ReloadCode.
        assertNotEquals(Constants.ReloadCode, shadowOf(scan).getResultCode());
    }
}
