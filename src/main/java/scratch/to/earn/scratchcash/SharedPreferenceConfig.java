package scratch.to.earn.scratchcash;

import android.content.Context;
import android.content.SharedPreferences;

/*
    SharedPreference is a way in which we can store user data as local storage of device

    In Android we have ready made functions in which we can store user data like strings,ints and all sort of values and retrieve it when we want to use it.

 */

public class SharedPreferenceConfig {

    private Context context;
    private SharedPreferences sharedPreferences;

    SharedPreferenceConfig(Context context)
    {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("loginPreference",Context.MODE_PRIVATE);
    }

    public void writeLoginStatus(Boolean loginStatus)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("loginStatus",loginStatus);
        editor.apply();
    }

    public boolean readLoginStatus()
    {
        return sharedPreferences.getBoolean("loginStatus",false);

    }


}
