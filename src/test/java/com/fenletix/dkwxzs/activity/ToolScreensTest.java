package com.fenletix.dkwxzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.fragment.MineFragment;
import com.fenletix.dkwxzs.util.SpUtil;
import com.fenletix.dkwxzs.view.SettingActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

/** The tool and info screens each do their one thing. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void infoScreensShowWhatTheyAreHanded() {
        SpUtil sp = SpUtil.getInstance();
        open(GetFcodeActivity.class, null);
        assertTrue(sp.getBoolean("useefcode_canuse"));

        sp.putString("videoUrl", "http://video.example/help.mp4");
        VideoView video = (VideoView) open(VideoActivity.class, null).findViewById(R.id.video_view);
        assertEquals("http://video.example/help.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        Activity card = open(LianTongWebviewActivity.class, new Intent()
                .putExtra("onlineCardUrl", "https://card.example/a").putExtra("onlineCardType", "阿里宝卡"));
        assertEquals("https://card.example/a", shadowOf((WebView) card.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("阿里宝卡", text(card, R.id.tv_title));

        assertTrue(text(open(SettingActivtiy.class, null), R.id.tv_version).contains("4.4.2"));

        sp.putString("user_id", "u42");
        sp.putString("userVip", "1");
        sp.putString("vipTime", "2027-01-01");
        sp.putString("userBanlance", "9.5");
        FragmentActivity host = open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        assertTrue(text(host, R.id.tv_user_id).contains("u42"));
        assertTrue(text(host, R.id.tv_user_vip).contains("1"));
        assertTrue(text(host, R.id.tv_vip_time).contains("2027-01-01"));
        assertTrue(text(host, R.id.tv_user_balance).contains("9.5"));
    }

    @Test
    public void toolScreensCleanWatermarkAndRecord() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        CleanCacheActivity clean = open(CleanCacheActivity.class, null);
        String before = text(clean, R.id.tv_cache_size);
        clean.findViewById(R.id.tv_clean).performClick();
        assertFalse(cached.exists());
        assertNotEquals(before, text(clean, R.id.tv_cache_size));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        out = new FileOutputStream(picture);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PictureWatermarkActivity mark = open(PictureWatermarkActivity.class, null);
        mark.findViewById(R.id.tv_pick_picture).performClick();
        Intent pick = shadowOf(mark).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(mark).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        File[] saved = mark.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SoundRecordActivity record = open(SoundRecordActivity.class, null);
        record.findViewById(R.id.tv_start_record).performClick();
        record.findViewById(R.id.tv_stop_record).performClick();
        String state = text(record, R.id.tv_record_state);
        assertTrue(state, state.contains(record.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath()) && state.endsWith(".3gp"));
    }
}
