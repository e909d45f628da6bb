package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK, which this build does not bring: the one call the app makes,
 * recording that it was made. It shows no ads.
 */
public class MobileAds {
    public static Context initializedWith;

    public static void initialize(Context context) {
        initializedWith = context;
    }
}
