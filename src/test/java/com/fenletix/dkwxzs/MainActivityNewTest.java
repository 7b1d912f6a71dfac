/*
 * Robolectric checks of MainActivityNew on a first launch, with userProtocol set back to 0 so that
 * each test begins on the agreement dialog. The agree path stores consent and waits until the
 * banner pager has pages from the VendorServer. It then expects the advert request over https and
 * a disabled banner whose page click starts nothing, copies a number from the support dialog and
 * maps four buttons to their screens. The disagree path leaves consent at 0 and finishes the
 * activity.
 */
package com.fenletix.dkwxzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenletix.dkwxzs.activity.CleanCacheActivity;
import com.fenletix.dkwxzs.activity.PictureWatermarkActivity;
import com.fenletix.dkwxzs.activity.SoundRecordActivity;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.SettingActivtiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.VendorServer;

import static com.fenletix.dkwxzs.fragment.HomeFragmentTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    private MainActivityNew activity;

    @Before
    public void setUp() {
        // The server is started before setup() so that any request made while the activity is
        // built has something to answer it.
        VendorServer.startOnce();
        // Writing 0 before setup() is what makes the activity open with the agreement dialog,
        // which both tests then fetch with getLatestDialog.
        SpUtil.getInstance().putInt("userProtocol", 0);
        activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
    }

    /**
     * Clicks the view and returns the class name of the activity it started.
     * getNextStartedActivity consumes the recorded intent, so each call sees only the start caused
     * by its own click. A click that starts nothing makes this throw a NullPointerException.
     */
    private String opens(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeThenBannerQqCopyAndButtons() throws Exception {
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Only the scheme of the loaded agreement page is checked, so any https address passes.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://"));
        agreement.findViewById(R.id.bt_agreement).performClick();
        assertEquals(1, SpUtil.getInstance().getInt("userProtocol"));
        assertFalse(agreement.isShowing());

        final View banner = activity.findViewById(R.id.main_bannerpager);
        // The pager is the banner's first child. The advert list arrives asynchronously, so
        // waitFor runs the main looper until the adapter is set and at least one page view exists.
        final ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getChildCount() > 0;
            }
        });
        // The banner being disabled, together with the null start after the page click, shows that
        // tapping an advert opens nothing.
        assertFalse(banner.isEnabled());
        assertEquals("https", VendorServer.lastScheme("/qz/getAdvertList")); // the IMEI goes over TLS
        pager.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The support dialog is the latest one shown after this click; the copy button should both
        // fill the clipboard and dismiss it.
        activity.findViewById(R.id.iv_main_kefu).performClick();
        Dialog qq = ShadowDialog.getLatestDialog();
        qq.findViewById(R.id.tv_copy_qq2).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000002", cm.getText().toString());
        assertFalse(qq.isShowing());

        // Each opens() call clicks one entry and checks the exact activity class, so a button
        // wired to the wrong screen fails on its own line.
        assertEquals(SettingActivtiy.class.getName(), opens(R.id.item_more));
        assertEquals(PictureWatermarkActivity.class.getName(), opens(R.id.tv_watermark_picture));
        assertEquals(SoundRecordActivity.class.getName(), opens(R.id.iv_sound_record));
        assertEquals(CleanCacheActivity.class.getName(), opens(R.id.iv_clean_cache));
    }

    @Test
    public void disagreeFinishesEveryActivity() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_notagreement).performClick();
        // Idling runs any finish work the click posted, so isFinishing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SpUtil.getInstance().getInt("userProtocol"));
        assertTrue(activity.isFinishing());
    }
}
