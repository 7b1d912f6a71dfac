/*
 * open() stores two price sets in SpUtil, and is_weixin_use decides which set the screen shows.
 * The two sets hold different numbers, so the displayed text tells which set was used.
 * BillingClient.setPaidForTest decides the billing answer. The month option is clicked once unpaid
 * and once paid, and only the paid click may broadcast paySuccess, set the result and finish.
 */
package com.fenletix.dkwxzs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenletix.dkwxzs.R;
import com.fenletix.dkwxzs.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import billing.BillingClient;

/** The pay screen shows the stored prices; only a paid answer broadcasts and returns. */
@RunWith(RobolectricTestRunner.class)
public class SelectPayActivityBackTest {

    @After
    public void unpaid() {
        // The paid flag is set through a static call, so resetting it here keeps one test's paid
        // state out of the next.
        BillingClient.setPaidForTest(false);
    }

    private SelectPayActivityBack open(String weixinUse) {
        SpUtil sp = SpUtil.getInstance();
        // "1" selects onePay, monthPayment and utilitiesPay (6, 30, 18); "0" selects the Zhifubao
        // keys (5, 25, 15).
        sp.putString("is_weixin_use", weixinUse);
        sp.putString("onePay", "6");
        sp.putString("monthPayment", "30");
        sp.putString("utilitiesPay", "18");
        sp.putString("oneZhifubaoPay", "5");
        sp.putString("monthZhifubaoPay", "25");
        sp.putString("utilitiesZhifubaoPay", "15");
        // mCount 1 must come back in the result as the string "1" under myCount.
        return Robolectric.buildActivity(SelectPayActivityBack.class, new Intent().putExtra("mCount", 1)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void paysOnlyWhenBillingAnswersPaid() {
        SelectPayActivityBack a = open("1");
        assertTrue(text(a, R.id.tv_one_pay).contains("6"));
        assertTrue(text(a, R.id.tv_month_pay).contains("30"));
        assertTrue(text(a, R.id.tv_utilities_pay).contains("18"));

        a.findViewById(R.id.tv_month_pay).performClick();
        // The same list object is checked again after the paid click, so it must reflect
        // broadcasts sent later.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.isEmpty());
        assertFalse(a.isFinishing());

        BillingClient.setPaidForTest(true);
        a.findViewById(R.id.tv_month_pay).performClick();
        assertEquals(1, sent.size());
        assertEquals("jason.broadcast.paySuccess", sent.get(0).getAction());
        // The month option maps to setMeal "2".
        assertEquals("2", sent.get(0).getStringExtra("setMeal"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("myCount"));
    }

    @Test
    public void showsAlipayPricesWhenWeixinPayIsOff() {
        SelectPayActivityBack a = open("0");
        assertTrue(text(a, R.id.tv_one_pay).contains("5"));
        assertTrue(text(a, R.id.tv_month_pay).contains("25"));
        assertTrue(text(a, R.id.tv_utilities_pay).contains("15"));
    }
}
