/* Stand-in for Google Play Billing (see BillingClient); the stand-in store sells nothing. */
package com.android.billingclient.api;

public abstract class SkuDetails {
}
