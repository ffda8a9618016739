/*
 * Stand-in for AdMob's AdListener (play-services-ads before version 20): no ad ever loads, so
 * nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
