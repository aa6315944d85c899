/*
 * Robolectric tests drive HomeActivity through its real layout: scratching the card, claiming a
 * prize with the earn-more button, the no-internet dialog, the daily reset of chances and sharing.
 * Each test starts from the preferences registerUser writes, a signed-in user with a balance of
 * 40, and then opens the activity with openHome. After clicks, the stored chance and earning
 * values can be checked straight from the preference files. Helpers simulate finger strokes on the
 * card and format dates the way the activity is expected to store them.
 */
package scratch.to.earn.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import am.appwise.components.ni.NoInternetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The context and both preference files are the same stores the activity reads, so values
     * written here are what it sees when opened.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences userDetails = context.getSharedPreferences("UserLoginDetails", Context.MODE_PRIVATE);
    private final SharedPreferences userEarning = context.getSharedPreferences("UserEarning", Context.MODE_PRIVATE);

    @Before
    public void registerUser() {
        // Runs before every test, so each activity opens for a signed-in user with a fixed name,
        // number and 40 already earned; commit() writes synchronously, so the values are in place
        // before the activity reads them.
        new SharedPreferenceConfig(context).writeLoginStatus(true);
        userDetails.edit().putString("userName", "Asha").putString("mobileNumber", "9876543210").commit();
        userEarning.edit().putInt("startEarning", 40).commit();
    }

    /**
     * Also called from LoginActivityTest, which is why it is package-visible rather than private.
     */
    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Sends one whole down, move, up gesture at a fixed height straight to the view, with event
     * times 0, 10 and 20 ms; the single MOVE jumps from fromX to toX, so the card itself has to
     * fill in the path between.
     */
    private static void drag(View card, float fromX, float toX, float y) {
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Two full-width strokes at a quarter and three quarters of the height each clear three rows
     * of the card's 20-by-20 grid, 60 cells apiece, so 120 of 400 cells, about 30%, end up
     * scratched.
     */
    private static void scratch(HomeActivity home) {
        View card = home.findViewById(R.id.home_scretchCard);
        drag(card, 0, card.getWidth(), card.getHeight() / 4f);
        drag(card, 0, card.getWidth(), card.getHeight() * 3 / 4f);
    }

    /**
     * Shifts today by the given number of days and formats it as dd/MM/yyyy, the form the tests
     * expect under the "date" key; day(-1) is yesterday and day(0) today.
     */
    private static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * setupActivity takes the activity through create, start, resume and visible, so views are
     * laid out and have real sizes when the helpers measure them.
     */
    private HomeActivity openHome() {
        return Robolectric.setupActivity(HomeActivity.class);
    }

    @Test
    public void scratchingAFifthRevealsThePrizeAndEarnMore() {
        HomeActivity home = openHome();
        View card = home.findViewById(R.id.home_scretchCard);
        // A short stroke near the top corner clears only a handful of cells, a few percent of the
        // 400, so the card must stay visible and the earn-more button hidden.
        drag(card, 0, 10, 5);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_btn_earnMore).getVisibility());

        // With about 30% scratched the card is expected to hide and the earn-more button to
        // appear.
        scratch(home);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_earnMore).getVisibility());
    }

    @Test
    public void noInternetDialogShowsOnlyWhenOffline() {
        openHome();
        // Robolectric starts with a connected network, so no dialog has been shown yet.
        assertNull(ShadowDialog.getLatestDialog());

        // Removing the active network makes the next opening find no connection, so its
        // NoInternetDialog is expected to show.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openHome();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void earnMoreClaimsThePrizeWhileChancesLast() {
        HomeActivity home = openHome();
        // The prize is read from the label under the card by stripping its "You win\n₹" prefix;
        // for example "You win\n₹7" gives 7.
        int prize = Integer.parseInt(text(home, R.id.home_tv_win_price).replace("You win\n₹", ""));
        scratch(home);
        home.findViewById(R.id.home_btn_earnMore).performClick();

        // One claim is expected to leave 11 chances, one fewer than a new day's 12, and to add the
        // prize to the stored and displayed balance.
        assertEquals(11, userDetails.getInt("chance", -1));
        assertEquals(40 + prize, userEarning.getInt("startEarning", -1));
        assertEquals("₹" + (40 + prize), text(home, R.id.home_tv_rupees));
        assertEquals(HomeActivity.class.getName(), RedeemActivityTest.nextActivity(home));

        // With chances forced to 0 a reopened home shows the try-again label, and the button only
        // shows a toast while the balance stays at 40 + prize.
        userDetails.edit().putInt("chance", 0).commit();
        home = openHome();
        assertEquals("Try Again\nTomorrow", text(home, R.id.home_tv_win_price));
        home.findViewById(R.id.home_btn_earnMore).performClick();
        assertEquals("Today Chance Over, Try again tomorrow", ShadowToast.getTextOfLatestToast());
        assertEquals(40 + prize, userEarning.getInt("startEarning", -1));
    }

    @Test
    public void aNewDayGivesTwelveChancesBeforeTheCardIsDrawn() {
        // A stored date of yesterday with no chances left simulates the first opening on a new
        // day.
        userDetails.edit().putString("date", day(-1)).putInt("chance", 0).commit();
        HomeActivity home = openHome();
        assertEquals("Total Chance Left : 12", text(home, R.id.home_tv_chance));
        assertTrue(text(home, R.id.home_tv_win_price).startsWith("You win"));
        // The stored date is expected to be rewritten to today, so a second opening the same day
        // does not reset the chances again.
        assertEquals(day(0), userDetails.getString("date", null));

        // On the same day the stored count is shown as it is: 5 stays 5 rather than going back to
        // 12.
        userDetails.edit().putInt("chance", 5).commit();
        assertEquals("Total Chance Left : 5", text(openHome(), R.id.home_tv_chance));
    }

    @Test
    public void shareSendsTheAppDescriptionAndLink() {
        HomeActivity home = openHome();
        home.findViewById(R.id.home_btn_share).performClick();

        // Sharing is expected to go through a chooser titled "Share App" that wraps an ACTION_SEND
        // intent whose text is the app description and link separated by a blank line.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.app_desc) + "\n\n" + home.getString(R.string.app_link),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
