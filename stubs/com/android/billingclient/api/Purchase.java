/* Stand-in for Google Play Billing (see BillingClient); the stand-in store holds no purchase. */
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
    public abstract List<String> getSkus();
}
