/*
 * Stand-in for the older version's in-app billing result (Google Play in-app billing v3, not
 * served here): a response code of the store, 0 meaning success.
 */
package com.melriria.stockmsystem.util;

public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
