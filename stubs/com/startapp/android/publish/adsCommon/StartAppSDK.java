/* Stand-in for the ad network's SDK, which is not rebuilt here: it lets the app run and shows no ad. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
