/*
 * Robolectric tests for LoginActivity. A valid name with a ten-digit number is stored, marks the
 * user signed in, starts the balance at 0 and opens HomeActivity. An empty name, an empty number
 * or a short number is refused with a toast and nothing stored, and a user already signed in is
 * forwarded at once. The login helper fills both fields and clicks the button; tests then advance
 * the main looper three seconds so any delayed work has run before toasts and preferences are
 * checked.
 */
package scratch.to.earn.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens a fresh LoginActivity, types the given name and number and presses login, leaving
     * every check to the caller.
     */
    private LoginActivity login(String name, String number) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.login_et_mobileNumber)).setText(number);
        activity.findViewById(R.id.login_btn_login).performClick();
        return activity;
    }

    /**
     * Fetched on each call from the same file HomeActivityTest seeds, so the assertions see
     * whatever the activity committed.
     */
    private SharedPreferences userDetails() {
        return context.getSharedPreferences("UserLoginDetails", Context.MODE_PRIVATE);
    }

    @Test
    public void registerStoresTheUserAndOpensHome() {
        LoginActivity activity = login("Asha", "9876543210");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", userDetails().getString("userName", null));
        assertEquals("9876543210", userDetails().getString("mobileNumber", null));
        assertTrue(new SharedPreferenceConfig(context).readLoginStatus());
        // A new registration is expected to start the balance at 0; a result of -1 would mean the
        // key was never written.
        assertEquals(0, context.getSharedPreferences("UserEarning", Context.MODE_PRIVATE).getInt("startEarning", -1));
        assertTrue(activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Building HomeActivity from the intent the login started shows that the home screen
        // displays the values just stored.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("Asha", HomeActivityTest.text(home, R.id.home_tv_name));
        assertEquals("9876543210", HomeActivityTest.text(home, R.id.home_tv_mobileNumber));
        assertEquals("₹0", HomeActivityTest.text(home, R.id.home_tv_rupees));
    }

    @Test
    public void refusesAnEmptyNameAnEmptyNumberAndAShortNumber() {
        // Each row holds a name, a number and the expected toast; the third number has nine
        // digits, one short of the ten accepted above.
        String[][] cases = {{"", "9876543210", "Fill your name"},
                {"Asha", "", "Fill your mobile number"},
                {"Asha", "987654321", "Invalid mobile number"}};
        for (String[] refused : cases) {
            LoginActivity activity = login(refused[0], refused[1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            assertEquals(refused[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // A refused login must write nothing; since all cases run in one test, this also
            // confirms that no earlier case left data behind.
            assertTrue(userDetails().getAll().isEmpty());
            assertEquals(false, new SharedPreferenceConfig(context).readLoginStatus());
        }
    }

    @Test
    public void aSignedInUserGoesStraightToHome() {
        // With the signed-in flag already set, the activity is expected to finish and start
        // HomeActivity without any input.
        new SharedPreferenceConfig(context).writeLoginStatus(true);

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), RedeemActivityTest.nextActivity(activity));
    }
}
