/*
 * Robolectric tests for redeeming the balance. The redeem button on HomeActivity opens
 * RedeemActivity, and each of the four payout icons deducts 2000 from the stored balance and then
 * shows a thank-you dialog. A balance under 2000 or never stored is refused with a toast.
 * nextActivity is shared with the other test classes to read which activity was started last.
 */
package scratch.to.earn.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    /**
     * The balance file the activities read and write; tests set startEarning here before each
     * click.
     */
    private final SharedPreferences userEarning = RuntimeEnvironment.getApplication()
            .getSharedPreferences("UserEarning", Context.MODE_PRIVATE);

    /**
     * getNextStartedActivity returns null when nothing was started, which makes this throw
     * NullPointerException, so callers use it only where a start is expected.
     */
    static String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachIconPaysOutTwoThousandAndLeavingGoesHome() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.home_btn_redeem).performClick();
        assertEquals(RedeemActivity.class.getName(), nextActivity(home));

        RedeemActivity redeem = Robolectric.setupActivity(RedeemActivity.class);
        for (int icon : new int[]{R.id.redeem_paytm_icon, R.id.redeem_phonepe_icon,
                R.id.redeem_paypal_icon, R.id.redeem_banktransfer_icon}) {
            // Reset to 2500 before every icon so each click starts from the same balance, leaving
            // 2500 - 2000 = 500.
            userEarning.edit().putInt("startEarning", 2500).commit();
            redeem.findViewById(icon).performClick();
            assertEquals(500, userEarning.getInt("startEarning", -1));
            // The dialog is expected only after a delay, so the looper is advanced before reading
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("Thank You", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            // Clearing the recorded dialog ensures that the next icon's dialog is the one checked,
            // not the one before it.
            ShadowAlertDialog.reset();
        }

        redeem.finish();
        // Finishing the redeem screen is expected to start HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextActivity(redeem));
    }

    @Test
    public void refusesUnderTwoThousandAndAMissingBalance() {
        RedeemActivity redeem = Robolectric.setupActivity(RedeemActivity.class);
        // No startEarning has been written in this test, so the activity finds no balance and
        // shows its error toast.
        redeem.findViewById(R.id.redeem_paytm_icon).performClick();
        assertEquals("Some error, try again later", ShadowToast.getTextOfLatestToast());

        // 1999 is one below the minimum, so the toast names ₹2000, the balance stays the same and
        // no dialog appears.
        userEarning.edit().putInt("startEarning", 1999).commit();
        redeem.findViewById(R.id.redeem_paytm_icon).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("₹2000"));
        assertEquals(1999, userEarning.getInt("startEarning", -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
