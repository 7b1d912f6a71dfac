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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.VendorServer;

/** Job 7: after a paid broadcast, the name dialog downloads the original, clones it and lists the clone. */
@RunWith(RobolectricTestRunner.class)
public class MakeCloneTest {

    @Test
    public void paidAddDownloadsMakesAndSavesTheClone() throws Exception {
        VendorServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, ManageActivity.class).putExtra(ManageActivity.INTENT_TYPE_EXTRA, 16);
        ManageActivity activity = Robolectric.buildActivity(ManageActivity.class, intent).setup().get();

        app.sendBroadcast(new Intent("jason.broadcast.paySuccess").putExtra("setMeal", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_app_name)).setText("工作微信");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_determine).performClick();

        Intent started = null;
        for (long end = System.currentTimeMillis() + 60000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing started", started);
        assertEquals(CreateSuccessActivity.class.getName(), started.getComponent().getClassName());
        List<FenShenData> saved = ListDataSaveUtil.getDataList("WXappInfo");
        assertEquals(1, saved.size());
        assertEquals("工作微信", saved.get(0).getApplicationName());
        assertTrue(saved.get(0).getAppPackageName().matches("com\\.qz[a-z]{3}\\.multplugin1"));
        assertTrue(new File(SpUtil.getInstance().getString("1")).isFile());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.managepage_recycler)).getAdapter().getItemCount());
    }
}
