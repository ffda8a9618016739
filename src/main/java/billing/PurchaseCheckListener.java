package billing;

/**
 * The answer of FileExporter.checkPurchase.
 */
public interface PurchaseCheckListener {
    void onPurchaseChecked(boolean isPurchaseDone);

    void onBillingError(String error);
}
