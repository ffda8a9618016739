package callbacks;

/**
 * A product's stock: status "" on success, else the error.
 */
public interface QuantityListener {
    void onAvailableQuantityLoaded(String status, Double availableQuantity);
}
