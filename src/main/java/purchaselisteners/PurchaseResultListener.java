package purchaselisteners;

/**
 * A purchase saved: error "" on success; the product's stock after the save and the saved
 * quantity.
 */
public interface PurchaseResultListener {
    void onPurchaseCreated(String error, Double totalQuantity, Double remainingQuantity, int newPurchaseId, String response);

    void onPurchaseUpdated(String error, Double totalQuantity, Double remainingQuantity, String response);
}
