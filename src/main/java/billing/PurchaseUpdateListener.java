package billing;

/**
 * The stored purchase state: resultCode 1 means purchased.
 */
public interface PurchaseUpdateListener {
    void onPurchaseResult(String purchaseToken, int resultCode);
}
