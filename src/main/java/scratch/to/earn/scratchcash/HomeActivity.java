/*
 * Shows the logged-in user's name, number, balance and daily chances left, and runs one scratch
 * round for each instance of the screen. onCreate opens the user-details preferences first because
 * every later step reads them. userEarning opens the earning preferences, which onClick later
 * writes. calculateDate resets the chances to 12 on a new day, and generateRandomNumber then draws
 * this round's prize of 0 to 14. Scratching past 20% hides the card and shows the earn button.
 * Tapping that button spends a chance, adds the prize to the balance and restarts this activity,
 * so each round gets a fresh prize and card.
 */
package scratch.to.earn.scratchcash;

import am.appwise.components.ni.NoInternetDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import in.myinnos.androidscratchcard.ScratchCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textViewName, textViewMobileNumber, textViewRupees, textViewMyChance, textViewWinPrice;
    private ScratchCard scratchCard;
    private Button buttonEarnMore, buttonRedeem, buttonShare;
    /**
     * userEarning is the balance as loaded when the screen opened, and randomRupees is this
     * round's prize. onClick adds the two, so both must be set before a click can arrive.
     */
    private int userEarning = 0, randomRupees = 0;
    /**
     * The user-details file holds name, mobile number, "date" and "chance". The earning file holds
     * only "startEarning".
     */
    private SharedPreferences sharedPreferencesUserDetails, sharedPreferencesStartEarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();

        new NoInternetDialog.Builder(HomeActivity.this).build();

        // This must be assigned before the calls below, because calculateDate,
        // generateRandomNumber, accessNameAndNumber and showChances all read it.
        sharedPreferencesUserDetails = getSharedPreferences("UserLoginDetails",MODE_PRIVATE);

        init();
        userEarning();
        // This runs before generateRandomNumber and showChances, so on a new day both already see
        // the chance count reset to 12.
        calculateDate();
        generateRandomNumber();
        scratchcard();
        accessNameAndNumber();
        showChances();

    }

    private void init()
    {
        textViewName = findViewById(R.id.home_tv_name);
        textViewMobileNumber = findViewById(R.id.home_tv_mobileNumber);
        textViewRupees = findViewById(R.id.home_tv_rupees);
        textViewMyChance = findViewById(R.id.home_tv_chance);
        textViewWinPrice = findViewById(R.id.home_tv_win_price);
        scratchCard = findViewById(R.id.home_scretchCard);

        buttonEarnMore = findViewById(R.id.home_btn_earnMore);
        buttonEarnMore.setOnClickListener(this);

        buttonRedeem = findViewById(R.id.home_btn_redeem);
        buttonRedeem.setOnClickListener(this);

        buttonShare = findViewById(R.id.home_btn_share);
        buttonShare.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void userEarning()
    {
        // The field is kept because onClick saves the new balance through it. The balance reads as
        // 0 until LoginActivity or onClick has written it.
        sharedPreferencesStartEarning = getSharedPreferences("UserEarning",MODE_PRIVATE);
        userEarning = sharedPreferencesStartEarning.getInt("startEarning",0);
        textViewRupees.setText("₹"+userEarning);

    }

    private void accessNameAndNumber()
    {
        String name  = sharedPreferencesUserDetails.getString("userName","Earn Money");
        // These defaults are shown only when no details were stored at login.
        String number = sharedPreferencesUserDetails.getString("mobileNumber","0000000000");

        textViewName.setText(name);
        textViewMobileNumber.setText(number);
    }

    private void scratchcard()
    {
        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // The listener treats visiblePercent as a fraction, so the card is removed once
                // more than a fifth of it is uncovered.
                if (visiblePercent > 0.2) {
                    scratchCard.setVisibility(View.GONE);
                    buttonEarnMore.setVisibility(View.VISIBLE);
                    StartAppAd.showAd(getApplicationContext());
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void generateRandomNumber()
    {
        Random random = new Random();
        int min = 0, max= 15;
        // nextInt(15) returns 0 to 14, and adding min of 0 changes nothing. If nextInt returns 7,
        // the prize is ₹7. A prize of 15 is never drawn.
        randomRupees = random.nextInt(max-min) + min;

        // The default of 12 matches the daily allowance that saveTodayDate writes.
        int chance = sharedPreferencesUserDetails.getInt("chance",12);

        // With no chances left, a prize is still drawn but not shown, and onClick will not add it.
        if (chance > 0)
        {
            textViewWinPrice.setText("You win\n₹"+randomRupees);
        }
        else{
            textViewWinPrice.setText("Try Again\nTomorrow");
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v)
    {
        if (v == buttonEarnMore) {

            // The count is read fresh on each tap, so it reflects the value stored by
            // calculateDate or by an earlier round.
            int chance = sharedPreferencesUserDetails.getInt("chance",12);

            if (chance > 0)
            {
                SharedPreferences.Editor editor = sharedPreferencesUserDetails.edit();
                editor.putInt("chance",chance-1);
                editor.apply();

                // For example, a loaded balance of 40 plus a prize of 7 gives 47, which is shown
                // and stored as the new "startEarning".
                int earn = userEarning + randomRupees;
                textViewRupees.setText("₹"+earn);

                SharedPreferences.Editor editorStartEarning = sharedPreferencesStartEarning.edit();
                editorStartEarning.putInt("startEarning",earn);
                editorStartEarning.apply();

                // Restarting reruns onCreate, which reloads balance and chances and draws a new
                // prize and card. finish removes the old instance so Back does not return to a
                // spent card.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
            else{
                // No chance is spent here. The restart only redraws the screen, which then shows
                // "Try Again".
                Toast.makeText(this,"Today Chance Over, Try again tomorrow",Toast.LENGTH_LONG).show();

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
        else if (v == buttonShare)
        {
            shareApp();
        }
        else if (v == buttonRedeem) {
            Intent intent = new Intent(getApplicationContext(),RedeemActivity.class);
            startActivity(intent);
            // RedeemActivity overrides finish to start HomeActivity, so leaving the redeem screen
            // opens a new home screen that shows the updated balance.
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // The ad library gets the back event before the default handling closes this activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();


    }

    private void calculateDate()
    {

        Calendar calendar = Calendar.getInstance();
        // Today's date is formatted and then parsed back, which drops the time of day so that
        // after() compares whole days. A date stored yesterday parses to yesterday's midnight and
        // today's to today's midnight, so after() is true and chances reset. A date stored earlier
        // today gives equal dates and no reset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String dateNow = simpleDateFormat.format(calendar.getTime());

        // The value is null only before the first save, and saveTodayDate is its only writer here.
        String date = sharedPreferencesUserDetails.getString("date",null);

        if (date != null)
        {
            try {
                Date dateInDatabase = simpleDateFormat.parse(date);
                Date todays = simpleDateFormat.parse(dateNow);

                // If the stored date is later than today, as after the device clock moves back,
                // nothing is reset.
                if (todays.after(dateInDatabase))
                {
                    saveTodayDate(simpleDateFormat.format(todays));
                }

            } catch (ParseException e) {
                // A stored date that fails to parse leaves the date and chances unchanged.
                e.printStackTrace();
            }
        }
        else{
            saveTodayDate(dateNow);
        }
    }

    /**
     * The date and the chance count are written in one edit, so recording a new day always comes
     * with a full 12 chances.
     */
    private void saveTodayDate(String date)
    {
        SharedPreferences.Editor editor = sharedPreferencesUserDetails.edit();
        editor.putString("date",date);
        editor.putInt("chance",12);
        editor.apply();
    }

    @SuppressLint("SetTextI18n")
    private void showChances()
    {
        int chance = sharedPreferencesUserDetails.getInt("chance",12);
        textViewMyChance.setText("Total Chance Left : "+chance);
    }

    private void shareApp()
    {
        String appDes = getString(R.string.app_desc);
        String link = getString(R.string.app_link);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The description and the link are separated by a blank line in the shared text.
        String shareBody = appDes+"\n\n"+link;
        intent.putExtra(Intent.EXTRA_TEXT,shareBody);
        startActivity(Intent.createChooser(intent,"Share App"));
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
