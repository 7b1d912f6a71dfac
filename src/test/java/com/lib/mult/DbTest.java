package com.lib.mult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lib.mult.db.Constant;
import com.lib.mult.db.NumberDbUtil;
import com.lib.mult.db.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The library's prefs (objects kept as hex) and the per-package clone counter. */
@RunWith(RobolectricTestRunner.class)
public class DbTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void objectsSaveAndLoadThroughHex() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "微信"));
        SpUtil.saveObject(context, list, "list");
        assertEquals(list, SpUtil.getObject(context, "list"));
        assertNull(SpUtil.getObject(context, "missing"));
        context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).edit().putString("bad", "ZZ").commit();
        assertNull(SpUtil.getObject(context, "bad"));
    }

    @Test
    public void hexHelpersFollowTheirRules() {
        assertNull(SpUtil.bytesToHexString(null));
        assertEquals("", SpUtil.bytesToHexString(new byte[0]));
        assertEquals("0AFF", SpUtil.bytesToHexString(new byte[]{0x0A, -1}));
        assertArrayEquals(new byte[]{0x0A, -1, 31}, SpUtil.StringToBytes(" 0aff1F "));
        assertNull(SpUtil.StringToBytes("ABC"));
        assertNull(SpUtil.StringToBytes("0G"));
    }

    @Test
    public void numberCountsPerPackage() {
        Constant.packageName = "com.tencent.mm";
        assertEquals(1, NumberDbUtil.getNumber(context));
        NumberDbUtil.addNumber(context, 1);
        assertEquals(2, NumberDbUtil.getNumber(context));
        Constant.packageName = "com.tencent.mobileqq";
        assertEquals(1, NumberDbUtil.getNumber(context));
    }
}
