/*
 * Registers the user by name and mobile number, then hands off to HomeActivity. On start, a user
 * already marked as logged in through SharedPreferenceConfig is sent straight to HomeActivity.
 * Otherwise the entered values are checked on the login tap. They are then stored in the
 * "UserLoginDetails" file that HomeActivity reads, the login flag is set, and the balance is reset
 * to zero. All of this is saved at once, and a three-second progress dialog runs before the switch
 * to the home screen.
 */
package scratch.to.earn.scratchcash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editTextName, editTextMobileNumber;
    private Button buttonLogin;
    private SharedPreferenceConfig sharedPreferenceConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        init();
    }

    private void init()
    {
        // This is created before readLoginStatus is called below.
        sharedPreferenceConfig = new SharedPreferenceConfig(getApplicationContext());

        editTextName = findViewById(R.id.login_et_name);
        editTextMobileNumber = findViewById(R.id.login_et_mobileNumber);

        buttonLogin = findViewById(R.id.login_btn_login);
        buttonLogin.setOnClickListener(this);

        // Once the flag is true, every later launch skips this form. The listener above is already
        // set, but the activity finishes straight away.
        if (sharedPreferenceConfig.readLoginStatus())
        {
            Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == buttonLogin) {
            // The checks run in the order name, then number present, then number length, so only
            // the first failing check shows its toast.
            if (!TextUtils.isEmpty(editTextName.getText().toString())) {
                if (!TextUtils.isEmpty(editTextMobileNumber.getText().toString())) {
                    // Length is the only rule on the number: 9 characters are rejected, and 10 or
                    // more are accepted.
                    if (editTextMobileNumber.getText().toString().length() < 10)
                    {
                        Toast.makeText(this, "Invalid mobile number", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        saveUserDetails();
                    }
                } else {
                    Toast.makeText(this, "Fill your mobile number", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Fill your name", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveUserDetails()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Registering your account...");
        progressDialog.show();

        // The file name and keys match the ones HomeActivity reads for its name and number
        // display.
        SharedPreferences sharedPreferences = getSharedPreferences("UserLoginDetails",MODE_PRIVATE);

        String userName = editTextName.getText().toString();
        String mobileNumber = editTextMobileNumber.getText().toString();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userName",userName);
        editor.putString("mobileNumber",mobileNumber);
        editor.apply();

        // The flag is set before the delay, so if the screen closes during the wait, the next
        // launch still goes straight to HomeActivity.
        sharedPreferenceConfig.writeLoginStatus(true);

        SharedPreferences sharedPreferencesStartEarning = getSharedPreferences("UserEarning",MODE_PRIVATE);
        SharedPreferences.Editor editorStartEarning = sharedPreferencesStartEarning.edit();
        // Each registration starts the balance at 0 and overwrites any stored value.
        editorStartEarning.putInt("startEarning",0);
        editorStartEarning.apply();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable does nothing if the activity is closing or being recreated during
                // the delay, so it never dismisses the dialog or starts HomeActivity from a screen
                // that is going away.
                if (isFinishing() || isChangingConfigurations()) return;
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Welcome", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
                finish();
            }
        },3000);

    }

}
