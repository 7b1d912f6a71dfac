package com.fenletix.dkwxzs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenletix.dkwxzs.MainActivity;
import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.activity.GetFcodeActivity;
import com.fenletix.dkwxzs.activity.HelpActivity;
import com.fenletix.dkwxzs.activity.LianTongWebviewActivity;
import com.fenletix.dkwxzs.activity.ManageActivity;
import com.fenletix.dkwxzs.activity.VideoActivity;
import com.fenletix.dkwxzs.util.SpUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qq.e.ads.cfg.VideoOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;
    private HomeFragment home;
    private ViewPager banner;

    /** Polls (up to 10 s) while idling the main looper: network answers land through runOnUiThread. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startHome(String freeCloseFlag) throws Exception {
        VendorServer.startOnce();
        SpUtil.getInstance().putInt("userProtocol", 1);
        SpUtil.getInstance().putString("freeCloseFlag", freeCloseFlag);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        banner = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.main_bannerpager)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getAdapter() != null;
            }
        });
    }

    /** The home banner adverts (advert_type 2) the vendor stand-in serves. */
    private static JsonArray adverts() throws Exception {
        File data = new File(new File(System.getProperty("jdk.net.hosts.file")).getParentFile(), "vendor-data.json");
        return JsonParser.parseReader(new FileReader(data)).getAsJsonObject().getAsJsonObject("products")
                .getAsJsonObject("duokaiweixin").getAsJsonObject("advertsByType").getAsJsonArray("2");
    }

    private RecyclerView grid() {
        return (RecyclerView) home.getView().findViewById(R.id.mainnew_recycler);
    }

    /** Checks the grid item's name, taps it and answers the activity it started (or null). */
    private Intent tap(int position, String name) {
        RecyclerView grid = grid();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920); // every row on screen
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(position);
        assertEquals(name, ((TextView) item.itemView.findViewById(R.id.tv_item_name)).getText().toString());
        item.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeWithFreeActivityReachesEveryDestination() throws Exception {
        startHome("0");
        assertFalse(activity.isFinishing()); // the ad stand-ins answered no fill
        assertEquals(5, grid().getAdapter().getItemCount());
        Intent wx = tap(0, "微信");
        assertEquals(ManageActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals(16, wx.getIntExtra("INTENT_TYPE_EXTRA", 0));

        assertNull(tap(1, "免费活动"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity()); // no fill: no reward
        home.onReward();
        home.onADClose();
        assertEquals(GetFcodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent browser = tap(2, "多开小号");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith(".apk"));
        Intent card = tap(3, "阿里宝卡");
        assertEquals(LianTongWebviewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("阿里宝卡", card.getStringExtra("onlineCardType"));
        assertTrue(card.getStringExtra("onlineCardUrl").startsWith("https://"));
        assertEquals(VideoActivity.class.getName(), tap(4, "帮助说明").getComponent().getClassName());
        home.getView().findViewById(R.id.iv_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // banner: the served adverts; a page click uploads the click and opens the link
        assertEquals(adverts().size(), banner.getAdapter().getCount());
        final JsonObject ad = adverts().get(0).getAsJsonObject();
        final int clicks = VendorServer.clickCount(ad.get("id").getAsString());
        banner.getChildAt(0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(ad.get("click_link").getAsString(), link.getDataString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VendorServer.clickCount(ad.get("id").getAsString()) == clicks + 1;
            }
        });

        // customer service copies the QQ number MainActivity stored from /qz/getCommonParam
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpUtil.getInstance().getString("CustomerServiceQQ1").isEmpty();
            }
        });
        home.getView().findViewById(R.id.iv_main_kefu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_qq1).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SpUtil.getInstance().getString("CustomerServiceQQ1"), cm.getText().toString());
    }

    @Test
    public void freeActivityOffShowsThreeItemsAndInertBanner() throws Exception {
        startHome("1");
        assertEquals(3, grid().getAdapter().getItemCount());
        tap(0, "微信");
        tap(1, "阿里宝卡");
        tap(2, "帮助说明");
        banner.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void answersLandingAfterTheHomeIsGoneDoNotCrash() throws Exception {
        VendorServer.startOnce();
        SpUtil.getInstance().putInt("userProtocol", 1);
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        VendorServer.hold();
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            VendorServer.release();
            waitFor(() -> ShadowLog.getLogsForTag("onResponse,{}").stream().filter(l -> l.msg.startsWith("获取免费控制开关的接口")
                    || l.msg.startsWith("上banner广告返回的信息")).count() == 2);
            Thread.sleep(300);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            VendorServer.release();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void videoPlayPolicyFollowsAutoPlayPolicyAndWifi() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(VideoOption.VideoPlayPolicy.AUTO, HomeFragment.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, context));
        assertEquals(VideoOption.VideoPlayPolicy.MANUAL, HomeFragment.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER, context));
        assertEquals(VideoOption.VideoPlayPolicy.UNKNOWN, HomeFragment.getVideoPlayPolicy(99, context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(VideoOption.VideoPlayPolicy.MANUAL, HomeFragment.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI, context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(VideoOption.VideoPlayPolicy.AUTO, HomeFragment.getVideoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI, context));
    }
}
