package com.lib.mult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.apksig.ApkVerifier;
import com.lib.mult.api.MutliFactory;
import com.lib.mult.db.NumberDbUtil;
import com.lib.mult.interfaces.OnMultiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** The clone engine makes a renamed, re-signed copy of the original APK. */
@RunWith(RobolectricTestRunner.class)
public class MutliFactoryTest {
    static File buildFile(String path) {
        return new File(new File(System.getProperty("vendor.serverKeystore")).getParentFile().getParentFile(), path);
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private String path, newPkg;

    private void mult(String apk, String name) throws Exception {
        long ends = ends();
        MutliFactory.init(apk, 1);
        MutliFactory.mult(context, name, "com.tencent.mm", new OnMultiListener() {
            public void onSuccess(String p, String pkg) { path = p; newPkg = pkg; events.add("success"); }
            public void onFail(String msg) { events.add("fail " + msg); }
            public void onProgress(int progress) { events.add("" + progress); }
        });
        for (long end = System.currentTimeMillis() + 60000; ends() == ends && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private long ends() {
        return events.stream().filter(e -> e.startsWith("fail") || e.equals("success")).count();
    }

    @Test
    public void multMakesSignedCloneWithNewPackageLabelAuthoritiesAndAssets() throws Exception {
        mult(buildFile("vendor-files/duokaiapk/duokai.pro").getPath(), "微信2");
        assertTrue(events.toString(), events.contains("success"));
        assertEquals("100", events.get(events.size() - 2));
        assertTrue(newPkg, newPkg.matches("com\\.qz[a-z]{3}\\.multplugin1"));
        assertEquals(2, NumberDbUtil.getNumber(context));

        int flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, flags);
        assertNotNull(info);
        assertEquals(newPkg, info.packageName);
        assertEquals("微信2", info.applicationInfo.nonLocalizedLabel.toString());
        assertEquals("com.tencent.mm.Main", info.activities[0].name);
        assertEquals("com.tencent.mm.Sync", info.services[0].name);
        assertEquals(newPkg + ".data;" + newPkg + ".shared.files", info.providers[0].authority);

        ZipFile zip = new ZipFile(path);
        assertEquals("1 com.tencent.mm", new String(read(zip, "assets/apk.s"), "UTF-8"));
        assertTrue(new String(read(zip, "assets/mydata"), "UTF-8").matches("[0-9a-f]{32}"));
        byte[] icon = read(zip, "res/drawable-mdpi-v4/ic_launcher.png");
        assertEquals("PNG", new String(icon, 1, 3, "US-ASCII"));
        assertNotNull(zip.getEntry("res/drawable-xxhdpi-v4/ic_launcher.png"));
        zip.close();
        ApkVerifier.Result verified = new ApkVerifier.Builder(new File(path)).build().verify();
        assertTrue(verified.getErrors().toString(), verified.isVerified() && verified.isVerifiedUsingV1Scheme());
    }

    @Test
    public void noPathMissingFileAndBrokenApkFailWithoutCounting() throws Exception {
        mult(null, "");
        mult("/nonexistent/duokai.pro", "");
        File broken = new File(context.getCacheDir(), "broken.pro");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not an apk".getBytes());
        out.close();
        mult(broken.getPath(), "x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(events.toString(), 3, ends());
        assertTrue("no progress after the failure: " + events, events.get(events.size() - 1).startsWith("fail"));
        assertTrue(events.toString(), events.get(0).equals("fail 未配置原始包路径！") && events.get(1).equals("fail 本地原始包不存在！"));
        assertEquals(null, path);
        assertEquals(1, NumberDbUtil.getNumber(context));
    }

    static byte[] read(ZipFile zip, String name) throws Exception {
        java.io.InputStream in = zip.getInputStream(zip.getEntry(name));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
