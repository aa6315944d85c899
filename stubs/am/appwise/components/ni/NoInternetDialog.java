/*
 * Replacement for the no-internet dialog library, which no registry reachable here serves: written
 * from its callers. build() asks the ConnectivityManager and shows the dialog when the device is offline.
 */
package am.appwise.components.ni;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NoInternetDialog extends AlertDialog {

    private NoInternetDialog(Context context) {
        super(context);
        setTitle("No Internet");
        setMessage("There is no internet connection. Connect to the internet and try again.");
        setButton(BUTTON_POSITIVE, "OK", (OnClickListener) null);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public NoInternetDialog build() {
            NoInternetDialog dialog = new NoInternetDialog(context);
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                dialog.show();
            }
            return dialog;
        }
    }
}
