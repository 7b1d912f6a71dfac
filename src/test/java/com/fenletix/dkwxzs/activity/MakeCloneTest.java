/*
 * Runs the whole paid add flow and checks where the clone is saved. makeClone builds
 * ManageActivity for a type and sends the paySuccess broadcast, which opens the name dialog. It
 * then enters the name, confirms, and alternates sleeping with advancing the main looper until
 * CreateSuccessActivity starts. The test checks the saved entry's name and package pattern, the
 * stored file and the list size. It then makes a second clone from the type 18 page and checks
 * that it is stored separately from the first.
 */
package com.fenletix.dkwxzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.data.FenShenData;
import com.fenletix.dkwxzs.util.ListDataSaveUtil;
import com.fenletix.dkwxzs.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.VendorServer;

/** After a paid broadcast, the name dialog downloads the original, clones it and lists the clone. */
@RunWith(RobolectricTestRunner.class)
public class MakeCloneTest {

    /** Opens the clone page of this type, pays, names the clone and runs the looper until it is made. */
    private static ActivityController<ManageActivity> makeClone(int type, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ManageActivity.class).putExtra(ManageActivity.INTENT_TYPE_EXTRA, type);
        ActivityController<ManageActivity> controller = Robolectric.buildActivity(ManageActivity.class, intent).setup();

        // Idling after the broadcast lets the receiver run and show the dialog before
        // getLatestDialog reads it.
        app.sendBroadcast(new Intent("jason.broadcast.paySuccess").putExtra("setMeal", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_app_name)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine).performClick();

        Intent started = null;
        // The wait is bounded by 60 s of wall time. Each pass sleeps 20 ms so worker threads can
        // progress, then advances the looper clock by 100 ms so their posted results and any
        // timers run.
        for (long end = System.currentTimeMillis() + 60000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertNotNull("nothing started", started);
        assertEquals(CreateSuccessActivity.class.getName(), started.getComponent().getClassName());
        return controller;
    }

    @Test
    public void paidAddDownloadsMakesAndSavesTheClone() throws Exception {
        VendorServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted first so that the add step goes to the name dialog instead
        // of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ManageActivity> wx = makeClone(16, "工作微信");
        List<FenShenData> saved = ListDataSaveUtil.getDataList("WXappInfo");
        assertEquals(1, saved.size());
        assertEquals("工作微信", saved.get(0).getApplicationName());
        // The package must be "com.qz", three lowercase letters, then ".multplugin1", for example
        // com.qzabc.multplugin1.
        assertTrue(saved.get(0).getAppPackageName().matches("com\\.qz[a-z]{3}\\.multplugin1"));
        // Key "1" holds the path of the file made for the first clone, and that file must exist.
        assertTrue(new File(SpUtil.getInstance().getString("1")).isFile());
        // One clone plus the add cell gives 2 items in the still-open activity.
        assertEquals(2, ((RecyclerView) wx.get().findViewById(R.id.managepage_recycler)).getAdapter().getItemCount());

        // a clone made from another type's page is saved in that type's list, not over the WeChat list
        wx.pause().stop().destroy();
        makeClone(18, "QQ页分身");
        assertEquals("QQ页分身", ListDataSaveUtil.getDataList("QQappInfo").get(0).getApplicationName());
        assertEquals("工作微信", ListDataSaveUtil.getDataList("WXappInfo").get(0).getApplicationName());
    }
}
