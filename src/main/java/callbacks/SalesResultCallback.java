package callbacks;

/**
 * A sale saved: status "" on success; the saved quantity and the product's stock after the save.
 */
public interface SalesResultCallback {
    void onSaleCreated(String status, Double quantity, Double availableQuantity, int newOrderId);

    void onSaleUpdated(String status, Double quantity, Double availableQuantity);
}
