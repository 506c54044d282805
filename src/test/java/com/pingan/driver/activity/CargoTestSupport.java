package com.pingan.driver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.DriverTestBase;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenScheduling;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the goods and stop tests. */
abstract class CargoTestSupport extends DriverTestBase {

    /** A row of the stand-in's store read as the app reads the server's answer. */
    protected OpenScheduling model(String table, String id) throws Exception {
        return ObjectMapperFactory.getObjectMapper().getMapper()
                .treeToValue(server.getStore().get(table, id, null), OpenScheduling.class);
    }

    /** Logs in and opens the screen with the extra under its simple name, as its callers do. */
    protected <T extends Activity> T screen(Class<T> type, Serializable extra) {
        login(DRIVER);
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(type.getSimpleName(), extra));
    }

    /** Logs in and opens a cargo task's goods as the home screen's cargo list does. */
    protected SchedulingCargoGoodsActivity goods(String taskId, boolean notice) throws Exception {
        MainActivity main = home(DRIVER);
        SchedulingCargoGoodsActivity.launcherGoods(main, model("goodsTasks", taskId), notice);
        return open(SchedulingCargoGoodsActivity.class, started(main));
    }

    /** The view of a list row, laid out tall enough to hold it. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the dialog shown under the tag, by the screen or by its dialog. */
    protected static View dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
            dialog = dialog != null ? dialog : parent.getChildFragmentManager().findFragmentByTag(tag);
        }
        return dialog.requireView();
    }

    protected static void inDialog(FragmentActivity activity, String tag, int id) {
        click(dialog(activity, tag).findViewById(id));
    }

    /** Picks a stop in the stop list that the caller has started and hands it back. */
    protected void pickStop(Activity caller, int position) {
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        ListStopActivity stops = open(ListStopActivity.class, pick.intent);
        waitFor(() -> size(stops) == 5);
        click(row(stops.getRecyclerView(), position));
        shadowOf(caller).receiveResult(pick.intent, shadowOf(stops).getResultCode(), result(stops));
    }

    /** A small image in the device's pictures folder, where the gallery picks from. */
    protected static File picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "receipt.png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        return file;
    }

    /** Taps the photo row's add slot and picks the picture in the gallery. */
    protected static void pickPicture(View photos) {
        click(row(photos.findViewById(R.id.other_recycler_view), 0));
        AlertDialog gallery = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(gallery).clickOnItem(0);
        click(gallery.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The rows of the screen's list (the adapter also counts its footer). */
    protected static int size(BaseActivity activity) {
        return ((BaseQuickAdapter<?, ?>) activity.getRecyclerView().getAdapter()).getData().size();
    }

    protected static Intent result(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }
}
