/*
 * Offers four payout options that all lead to the same balance check and deduction. applyForPayout
 * reads "startEarning" from the "UserEarning" file that LoginActivity and HomeActivity write. A
 * balance of 2000 or more is reduced by 2000, and a thank-you dialog follows after three seconds.
 * A lower balance, or a missing value, only shows a toast. finish is overridden to start
 * HomeActivity, so leaving this screen by Back or by finish always opens a fresh home screen that
 * reloads the balance.
 */
package scratch.to.earn.scratchcash;

import am.appwise.components.ni.NoInternetDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageViewPayPal,imageViewPaytm,imageViewPhonePe,imageViewBankTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        StartAppAd.disableSplash();

        new NoInternetDialog.Builder(RedeemActivity.this).build();

        init();
    }

    private void init() {

        imageViewPaytm = findViewById(R.id.redeem_paytm_icon);
        imageViewPaytm.setOnClickListener(this);

        imageViewPhonePe = findViewById(R.id.redeem_phonepe_icon);
        imageViewPhonePe.setOnClickListener(this);

        imageViewPayPal = findViewById(R.id.redeem_paypal_icon);
        imageViewPayPal.setOnClickListener(this);

        imageViewBankTransfer = findViewById(R.id.redeem_banktransfer_icon);
        imageViewBankTransfer.setOnClickListener(this);
    }

    @Override
    public void finish()
    {
        super.finish();
        // A new HomeActivity is started after this one finishes. HomeActivity's onCreate then
        // reloads the reduced balance and today's chances.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // All four options run the same path, and which one was tapped does not change the result.
        if (v == imageViewPaytm) {
            applyForPayout();
        } else if (v == imageViewPhonePe) {
            applyForPayout();
        } else if (v == imageViewPayPal) {
            applyForPayout();
        } else if (v == imageViewBankTransfer) {
            applyForPayout();
        }
    }

    private void applyForPayout()
    {
        // An ad is shown on every tap, before the balance is checked, whether or not the payout
        // goes ahead.
        StartAppAd.showAd(getApplicationContext());

        SharedPreferences sharedPreferences = getSharedPreferences("UserEarning",MODE_PRIVATE);
        // The default of -1 marks a missing value, since a registered user always has at least the
        // 0 written by LoginActivity.
        int earning = sharedPreferences.getInt("startEarning",-1);

        if (earning != -1)
        {
            // For example, a balance of 2150 becomes 150, exactly 2000 becomes 0, and 1999 only
            // shows the toast.
            if (earning >= 2000)
            {
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTitle("Please Wait...");
                progressDialog.setMessage("We are receiving your request...");
                progressDialog.show();

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Thank You");
                builder.setMessage("आपकी request मिल चुकी है आपको 2 - 3 दिन के अन्दर आपका balance transfer हो जायेगा ");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The deduction is stored at once, so the lower balance is kept even if the
                // activity closes before the dialog appears.
                editor.putInt("startEarning",earning - 2000);
                editor.apply();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is closing or being recreated, the runnable skips the
                        // dismiss and the dialog.
                        if (isFinishing() || isChangingConfigurations()) return;
                        progressDialog.dismiss();
                        builder.show();
                    }
                }, 3000);
            }
            else {
                // This message is shown for any stored balance from 0 to 1999.
                Toast.makeText(this, "पहली बार आपके account में ₹2000 होने पर ही आप balance निकाल सकतें हैं \n उसके बाद आप रोज़ अपना balance निकाल सकते हैं. ", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(this, "Some error, try again later", Toast.LENGTH_SHORT).show();
        }

    }
}
