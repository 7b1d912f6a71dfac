/*
 * Covers SplashActivity's start against the VendorServer and holds helpers the other test classes
 * use: host, waitFor and nextStarted. One test checks that a start stores vendor settings in
 * SpUtil and opens MainActivity. Another shows that an installed versionName older than the served
 * one brings up an update dialog, whose positive button leads through DownloadService to a refused
 * install. Further tests cover a failing start step, repeat downloads and a sticky restart, and
 * EncodeJson's handling of answers.
 */
package com.fenletix.dkwxzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.fenletix.dkwxzs.MainActivity;
import com.fenletix.dkwxzs.service.DownloadService;
import com.fenletix.dkwxzs.util.EncodeJson;
import com.fenletix.dkwxzs.util.SpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Each test runs with the server up, the permissions granted and storage mounted.
        host();
    }

    /** The host's part: stand-in up, permissions granted, storage mounted. */
    public static void host() {
        VendorServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Polls (up to 20 s) while running the main looper and its clock: answers land through runOnUiThread. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each wait, so one that is already true returns at once.
        // Up to 400 passes of 50 ms sleep give about 20 s of wall time, while the looper clock
        // moves 100 ms per pass, up to 40 s. The assertion fails when i reaches 400 with the
        // condition still false.
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 400);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the looper until the activity starts another one, and returns its intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        // The one-element array lets the anonymous Callable store a result. getNextStartedActivity
        // consumes the intent, so it has to be kept the moment it is read.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    private Activity launchWithVersion(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        // Changing the versionName recorded for the app's own package lets each test choose
        // whether the installed build is older than, or equal to, the served 4.4.2.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startStoresVendorSettingsAndOpensMain() throws Exception {
        // These keys are seeded with non-default values so that the later 0 and false show the
        // start overwrote them.
        SpUtil.getInstance().putInt("sygj_hide", 7);
        SpUtil.getInstance().putBoolean("f_code_hide", true);
        // 4.4.2 equals the served version, so no update dialog holds up the start.
        Activity splash = launchWithVersion("4.4.2");
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The remaining keys are asserted without their own wait, so they must be stored no later
        // than DuoKaiWeixinPay.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtil.getInstance().getString("DuoKaiWeixinPay").equals("1");
            }
        });
        assertEquals(0, SpUtil.getInstance().getInt("sygj_hide"));
        assertFalse(SpUtil.getInstance().getBoolean("f_code_hide"));
        assertEquals(0, SpUtil.getInstance().getInt("first_free"));
        assertEquals("0", SpUtil.getInstance().getString("freeCloseFlag"));
        // Prices are stored as text with two decimals, such as "6.00".
        assertEquals("6.00", SpUtil.getInstance().getString("onePay"));
        assertEquals("12.50", SpUtil.getInstance().getString("utilitiesZhifubaoPay"));
        assertEquals("10086", SpUtil.getInstance().getString("user_id"));
        assertEquals("YOUR_WEIXIN_APP_ID", SpUtil.getInstance().getString("weixin_appid"));
        assertTrue(SpUtil.getInstance().getString("videoUrl").startsWith("http://"));
    }

    private AlertDialog updateDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有新版本4.4.2", shadowOf(dialog).getTitle().toString());
        // Resetting clears the latest dialog. The next updateDialog call then waits for a new one,
        // and the lookup after the positive click finds the progress dialog.
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsToTheSignatureCheck() throws Exception {
        // installed app older than the served productVersion 4.4.2; install_must 0: "later" goes on
        Activity splash = launchWithVersion("4.4.1");
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        splash = launchWithVersion("4.4.1");
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click show its progress dialog and record the service start before
        // either is read.
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress.isShowing());
        // The started service is only recorded, not run. It is built by hand with flags 0 and
        // startId 1, and its Link must equal the download_url stored during start.
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(SpUtil.getInstance().getString("download_url"), service.getStringExtra("Link"));
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast is scanned and the last isDolowing one is kept; its total "100"
            // marks the finished download.
            last = "isDolowing".equals(i.getAction()) ? i : last;
        }
        assertEquals("100", last.getStringExtra("total"));
        assertTrue(new File(last.getStringExtra("path")).length() > 0);
        // The service must stop itself once the download completes.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // the download is not signed like the installed app: refused, no installer started
        final String refused = "apk signature mismatch: " + last.getStringExtra("path");
        // The log line must match exactly, including the downloaded file's path.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(l -> l.msg.equals(refused)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aStartStepAnsweringAnErrorStillOpensMain() throws Exception {
        // For each step, the served data is read from the directory of the jdk.net.hosts.file file
        // and that step's code is set to "1". The result is written to a temp file that
        // vendor.data points to. The finally block clears the property so later tests get the
        // default data. The step name is the assertion message, so a failure shows which step
        // broke the start.
        File served = new File(new File(System.getProperty("jdk.net.hosts.file")).getParentFile(), "vendor-data.json");
        for (String step : new String[]{"VersionCheck", "payWay", "videocontent"}) {
            JsonObject data = JsonParser.parseReader(new FileReader(served)).getAsJsonObject();
            // The code sits at products.duokaiweixin.<step>.code in the served data.
            data.getAsJsonObject("products").getAsJsonObject("duokaiweixin").getAsJsonObject(step).addProperty("code", "1");
            File file = File.createTempFile("vendor-data", ".json");
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("vendor.data", file.getPath());
            try {
                Activity splash = launchWithVersion("4.4.2");
                assertEquals(step, MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
            } finally {
                System.clearProperty("vendor.data");
            }
        }
    }

    @Test
    public void downloadServiceDownloadsAgainAndIgnoresAStickyRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> done = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts with total "100" count as finished downloads.
                if ("100".equals(intent.getStringExtra("total"))) {
                    done.add(intent.getStringExtra("path"));
                }
            }
        }, new IntentFilter("isDolowing"));
        Intent start = new Intent(app, DownloadService.class).putExtra("Link", "http://api.appservice.example/apk/duokaiweixin.apk");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create();
        // The same service instance is started with startId 1 and then 2. Each time, the loop
        // waits until that many downloads have finished and the newest file is non-empty.
        for (int startId = 1; startId <= 2; startId++) {
            final int downloads = startId;
            service.startCommand(0, startId);
            waitFor(() -> done.size() == downloads);
            assertTrue(new File(done.get(startId - 1)).length() > 0);
        }
        // Both downloads of the same link end at the same path.
        assertEquals(done.get(0), done.get(1));
        // A null intent is what the system passes on a sticky restart, and the service must answer
        // START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 3));
    }

    @Test
    public void wrappedAnswersUnwrapAndUnknownProductFails() throws Exception {
        OkHttpClient client = new OkHttpClient();
        String known = client.newCall(new Request.Builder().url("http://api.appservice.example/qz/VersionCheck?product_code=duokaiweixin").build()).execute().body().string();
        // The known product's answer is a JSON string literal, which EncodeJson turns into the
        // object that is parsed next.
        assertTrue(known.startsWith("\""));
        JSONObject check = new JSONObject(EncodeJson.EncodeJson(known));
        assertEquals("0", check.getString("code"));
        // The unwrapped VersionCheck answer carries 6 pay types.
        assertEquals(6, check.getJSONArray("pay_type_list").length());
        String plain = "{\"QQ1\":\"1\"}";
        // An answer that is already a plain JSON object comes back unchanged.
        assertEquals(plain, EncodeJson.EncodeJson(plain));
        String unknown = client.newCall(new Request.Builder().url("http://api.appservice.example/qz/VersionCheck?product_code=nope").build()).execute().body().string();
        // An unknown product_code yields code "-1" after unwrapping.
        assertEquals("-1", new JSONObject(EncodeJson.EncodeJson(unknown)).getString("code"));
    }
}
