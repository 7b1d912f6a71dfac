package com.fenletix.dkwxzs.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenletix.dkwxzs.AutoDianZanEvent;
import com.fenletix.dkwxzs.IconChangEvent;
import com.fenletix.dkwxzs.MainActivity;
import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.StopEvent;
import com.fenletix.dkwxzs.fragment.UtilitiesFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The Utilities tab starts the floating window, which toggles, posts its events and closes. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A click as the service sees it: DOWN then UP within 500 ms. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static int iconOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void utilitiesTabStartsOneWindowPerType() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UtilitiesFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.lv_utilities);
        String[] types = new String[list.getAdapter().getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = (String) list.getAdapter().getItem(i);
        }
        assertArrayEquals(new String[]{"一键点赞", "群聊加粉", "消息群发", "自动评论", "群发图片", "群发小程序", "附近人", "检测标签"}, types);

        ShadowSettings.setCanDrawOverlays(false);
        list.performItemClick(null, 1, 1);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        assertEquals("群聊加粉", started.getStringExtra("type"));
    }

    @Test
    public void windowTogglesPostsEventsAndCloses() throws Exception {
        Intent intent = new Intent(app, FloatWindowService.class).putExtra("type", "一键点赞").putExtra("dianZanCount", 7);
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class, intent).create().startCommand(0, 1);
        View layout = controller.get().mFloatLayout;
        assertTrue(layout.isAttachedToWindow());
        ImageView start = (ImageView) layout.findViewById(R.id.iv_start_float_window);

        tap(start);
        assertEquals(7, EventBus.getDefault().getStickyEvent(AutoDianZanEvent.class).getCount());
        assertEquals(R.mipmap.stop_float_window, iconOf(start));
        tap(start);
        assertTrue(EventBus.getDefault().getStickyEvent(StopEvent.class).getStop());
        assertEquals(R.mipmap.start_float_window, iconOf(start));

        tap(start);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IconChangEvent(true));
            }
        });
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.start_float_window, iconOf(start));

        int[] menuIds = {R.id.iv_close_float_window, R.id.iv_back_float_window, R.id.iv_1, R.id.iv_2};
        View menu = layout.findViewById(R.id.iv_menu_float_window);
        tap(menu);
        for (int id : menuIds) {
            assertEquals(View.VISIBLE, layout.findViewById(id).getVisibility());
        }
        tap(menu);
        for (int id : menuIds) {
            assertEquals(View.GONE, layout.findViewById(id).getVisibility());
        }

        layout.findViewById(R.id.iv_back_float_window).performClick();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        layout.findViewById(R.id.iv_close_float_window).performClick();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        controller.destroy();
        assertTrue(!layout.isAttachedToWindow());
    }
}
