/*
 * Robolectric checks of MainActivity in two states. With consent already stored, the three radio
 * buttons move the ViewPager to pages 1, 2 and back to 0, and the two customer-service numbers
 * from the VendorServer end up in SpUtil. Back then leads to the home screen instead of closing
 * the activity. With consent reset, the grid has no adapter until the agreement is accepted.
 * Declining finishes both this activity and a separately built HelpActivity.
 */
package com.fenletix.dkwxzs;

import static com.fenletix.dkwxzs.activity.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fenletix.dkwxzs.activity.HelpActivity;
import com.fenletix.dkwxzs.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        VendorServer.startOnce();
    }

    @Test
    public void tabsSwitchPagesAndServiceQqNumbersAreStored() throws Exception {
        // Storing 1 before setup() marks the protocol as accepted, so the activity starts past the
        // agreement step and the tab clicks act directly.
        SpUtil.getInstance().putInt("userProtocol", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vpMain);
        assertEquals(0, pages.getCurrentItem());
        main.findViewById(R.id.rbUtil).performClick();
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.rbMine).performClick();
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.rbHome).performClick();
        assertEquals(0, pages.getCurrentItem());
        // Only QQ2 is waited on. QQ1 is asserted right after without its own wait, so it must be
        // stored no later than QQ2.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SpUtil.getInstance().getString("CustomerServiceQQ2").isEmpty();
            }
        });
        assertEquals("800012345", SpUtil.getInstance().getString("CustomerServiceQQ1"));
        assertEquals("800067890", SpUtil.getInstance().getString("CustomerServiceQQ2"));
        main.onBackPressed();
        // Back is expected to start an intent with CATEGORY_HOME, which sends the user to the
        // launcher instead of finishing MainActivity.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void agreementAgreeLoadsHomeAndDisagreeFinishesEveryActivity() throws Exception {
        SpUtil.getInstance().putInt("userProtocol", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.mainnew_recycler);
        // Before consent the recycler has no adapter at all, not an empty one.
        assertEquals(null, grid.getAdapter());
        agreement.findViewById(R.id.bt_agreement).performClick();
        // Idling runs the work the agree click posted before the dialog state and the stored value
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agreement.isShowing());
        assertEquals(1, SpUtil.getInstance().getInt("userProtocol"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });

        SpUtil.getInstance().putInt("userProtocol", 0);
        // HelpActivity is built before the second MainActivity so that the disagree click is shown
        // to finish an activity other than the one holding the dialog.
        HelpActivity other = Robolectric.buildActivity(HelpActivity.class).setup().get();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_notagreement).performClick();
        assertEquals(0, SpUtil.getInstance().getInt("userProtocol"));
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
