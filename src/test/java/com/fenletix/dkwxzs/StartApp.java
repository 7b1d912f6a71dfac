/*
 * Drives the app start end to end. It prepares the host, registers a package named com.tencent.mm
 * and launches SplashActivity with a launcher intent. The intent that splash starts is then used
 * to build MainActivity, and splash is torn down. After waiting for the customer-service data, it
 * draws the main decor view into a bitmap. A dialog that is still showing is drawn centered over a
 * dimmed copy of the screen. The PNG is written two directories above the vendor.serverKeystore
 * file.
 */
package com.fenletix.dkwxzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletix.dkwxzs.activity.SplashActivity;
import com.fenletix.dkwxzs.activity.SplashActivityTest;
import com.fenletix.dkwxzs.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start command (not part of the test run): mvn -B test -Dtest=StartApp
 * Starts the vendor stand-in, launches SplashActivity as the phone would, runs the looper until
 * MainActivity opens, prints what each screen shows and saves the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivityTest.host();
        // A package registered under com.tencent.mm, with a label, in the shadow package manager
        // lets the app's lookups for that package find it installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        weixin.applicationInfo.nonLocalizedLabel = "微信";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER intent matches how the home screen starts the app. setup() takes the
        // activity through create, start and resume.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        print(splash.get());
        // nextStarted runs the looper until splash starts something. MainActivity is then built
        // from that very intent, so any extras splash put on it are kept.
        Intent next = SplashActivityTest.nextStarted(splash.get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Splash is paused, stopped and destroyed after handing over, as the system would do once
        // the next activity covers it.
        splash.pause().stop().destroy();
        SplashActivityTest.waitFor(() -> !SpUtil.getInstance().getString("CustomerServiceQQ2").isEmpty());
        print(main);

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. With the configured qualifiers (360 by
        // 640 dp at xxhdpi, a factor of 3), the screen is 1080 by 1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog on " + main.getLocalClassName());
            dump(window);
            // 0x99000000 is ARGB black with alpha 0x99 (153 of 255, about 60%), which dims the
            // screen under the dialog.
            canvas.drawColor(0x99000000);
            // This centers the dialog. For example, a 900 px wide dialog on a 1080 px screen moves
            // right by (1080 - 900) / 2 = 90 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Taking the parent of the parent goes two levels up. For example, a keystore at
        // target/certs/server.p12 gives target/main-screen.png.
        File png = new File(new File(System.getProperty("vendor.serverKeystore")).getParentFile().getParentFile(), "main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("main screen saved: " + png);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getLocalClassName());
        dump(activity.getWindow().getDecorView());
    }

    private static void dump(View view) {
        // A hidden view or one with no visible area returns before its children are visited, which
        // prunes the whole branch.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Any TextView subclass that has text, such as a Button, prints through this branch.
        // ImageViews print only when they have an id, because getResourceEntryName needs a real
        // resource id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("  ImageView: " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
