/*
 * Stand-in for AdMob's MobileAds (play-services-ads before version 20), which can't be had here:
 * initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
