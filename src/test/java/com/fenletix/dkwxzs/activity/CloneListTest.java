/*
 * Covers ManageActivity's list and add cell through a set of shared helpers. Before each test,
 * ListDataSaveUtil is pointed at the app's "appName" preferences. clones() builds FenShenData
 * entries, and open(type) builds the activity with the type extra: 16 reads the WXappInfo list and
 * 18 reads QQappInfo. click() and cellText() reach cells by adapter position. The gate test
 * changes SpUtil keys (first_free, OpenMembership, useefcode_canuse, memberDownloadCount) step by
 * step and reopens the activity after each change.
 */
package com.fenletix.dkwxzs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.data.FenShenData;
import com.fenletix.dkwxzs.util.ListDataSaveUtil;
import com.fenletix.dkwxzs.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** ManageActivity lists the saved clones of its type, opens or installs them, gates "add"; VIP text pays. */
@RunWith(RobolectricTestRunner.class)
public class CloneListTest {

    /**
     * The three permissions, in this order, that the add cell is expected to request.
     * assertArrayEquals compares element by element, so the order matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The test's writes and the activity's reads go through the same preferences file only if
        // this is set before any list is saved or read.
        ListDataSaveUtil.setPreferences(app.getSharedPreferences("appName", Context.MODE_PRIVATE));
    }

    /**
     * Each package p yields an entry named "name " + p. For example, com.qza.multplugin1 shows as
     * "name com.qza.multplugin1", which cellText checks.
     */
    private static List<FenShenData> clones(String... packages) {
        List<FenShenData> list = new ArrayList<>();
        for (String p : packages) {
            FenShenData d = new FenShenData();
            d.setApplicationName("name " + p);
            d.setAppPackageName(p);
            list.add(d);
        }
        return list;
    }

    private ManageActivity open(int type) {
        Intent intent = new Intent(app, ManageActivity.class).putExtra(ManageActivity.INTENT_TYPE_EXTRA, type);
        return Robolectric.buildActivity(ManageActivity.class, intent).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a cell that is not laid out, so click and
     * cellText work only for positions visible after setup().
     */
    private static void click(ManageActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.managepage_recycler);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String cellText(ManageActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.managepage_recycler);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_item_name)).getText().toString();
    }

    @Test
    public void listsSavedClonesOfItsTypeWithAddCellLast() {
        // A fresh application has no saved list, so getDataList returns null rather than an empty
        // list.
        assertNull(ListDataSaveUtil.getDataList("WXappInfo"));
        ListDataSaveUtil.setDataList("WXappInfo", clones("com.qza.multplugin1", "com.qzb.multplugin2"));
        ListDataSaveUtil.setDataList("QQappInfo", clones("com.qzc.multplugin1"));
        assertEquals("com.qzb.multplugin2", ListDataSaveUtil.getDataList("WXappInfo").get(1).getAppPackageName());

        // Type 16 shows the two WXappInfo clones plus the add cell, which gives 3 items with the
        // add cell last.
        ManageActivity wx = open(16);
        assertEquals("多开微信", ((TextView) wx.findViewById(R.id.tv_manage_title)).getText().toString());
        assertEquals(3, ((RecyclerView) wx.findViewById(R.id.managepage_recycler)).getAdapter().getItemCount());
        assertEquals("name com.qza.multplugin1", cellText(wx, 0));
        assertEquals("name com.qzb.multplugin2", cellText(wx, 1));
        assertEquals("添加", cellText(wx, 2));
        // tv15 is the text that leads to payment; it starts SelectPayActivityBack.
        wx.findViewById(R.id.tv15).performClick();
        assertEquals(SelectPayActivityBack.class.getName(), shadowOf(wx).getNextStartedActivity().getComponent().getClassName());

        // Type 18 reads only QQappInfo: one clone plus the add cell gives 2, and the WX entries do
        // not appear.
        ManageActivity qq = open(18);
        assertEquals("多开QQ", ((TextView) qq.findViewById(R.id.tv_manage_title)).getText().toString());
        assertEquals(2, ((RecyclerView) qq.findViewById(R.id.managepage_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void installedCloneLaunchesAndMissingOneIsInstalledFromItsApk() {
        ListDataSaveUtil.setDataList("WXappInfo", clones("com.qza.multplugin1", "com.qzb.multplugin2"));
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qza.multplugin1";
        spm.installPackage(info);
        // The launcher activity is registered under the clone's package with a MAIN/LAUNCHER
        // filter, so a launch lookup for that package resolves to this exact component. Clicking
        // cell 0 must start it.
        ComponentName launcher = new ComponentName("com.qza.multplugin1", "com.tencent.mm.ui.LauncherUI");
        spm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(launcher, filter);
        spm.setCanRequestPackageInstalls(true);
        String apk = new File(app.getExternalFilesDir(null), "clone2.apk").getPath();
        // The second clone's package is not installed. Its APK path is stored under key "2", and
        // clicking cell 1 must start an install intent for that file, just as MakeCloneTest finds
        // the first clone's file under "1".
        SpUtil.getInstance().putString("2", apk);

        ManageActivity activity = open(16);
        click(activity, 0);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());

        click(activity, 1);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // application/vnd.android.package-archive is the APK MIME type used by the package
        // installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("clone2.apk"));
    }

    @Test
    public void addAsksForMissingPermissions() {
        // With no saved clones, position 0 is the add cell. Once the permissions are denied,
        // clicking it must request all three with request code 15.
        shadowOf(app).denyPermissions(PERMISSIONS);
        ManageActivity activity = open(16);
        click(activity, 0);
        assertEquals(15, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** F-code, then membership (counts a use), then first_free; otherwise the pay screen. */
    @Test
    public void addGatesInOrder() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SpUtil sp = SpUtil.getInstance();
        // With first_free at 0 and nothing else set, add goes straight to payment with mCount 0.
        sp.putInt("first_free", 0);

        ManageActivity activity = open(16);
        click(activity, 0);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPayActivityBack.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, pay.getIntExtra("mCount", -1));

        sp.putInt("first_free", 1);
        // first_free 1 opens the name dialog and leaves memberDownloadCount at 0.
        assertNameDialogAfterAdd(0);
        sp.putString("OpenMembership", "0");
        // With OpenMembership "0" also set, the dialog opens and memberDownloadCount goes from 0
        // to 1.
        assertNameDialogAfterAdd(1);
        sp.putBoolean("useefcode_canuse", true);
        // With useefcode_canuse true, the dialog opens and the count stays at 1, so this path uses
        // no membership count.
        assertNameDialogAfterAdd(1);

        sp.putBoolean("useefcode_canuse", false);
        // With the F-code off and the count at 5, add ends on payment again even though first_free
        // and OpenMembership are still set.
        sp.putInt("memberDownloadCount", 5);
        activity = open(16);
        click(activity, 0);
        assertEquals(pay.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    private void assertNameDialogAfterAdd(int memberCountAfter) {
        // A new activity is built for each check so that the gate values are read fresh. Passing
        // means no activity was started, the name dialog with et_app_name is showing, and the
        // count has the expected value.
        ManageActivity activity = open(16);
        click(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_app_name));
        assertEquals(memberCountAfter, SpUtil.getInstance().getInt("memberDownloadCount"));
    }
}
