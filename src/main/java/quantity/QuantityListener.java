package quantity;

/**
 * The purchase screen's name for a product's stock.
 */
public interface QuantityListener extends callbacks.QuantityListener {
    void onQuantityFetched(String error, Double quantity);

    @Override
    default void onAvailableQuantityLoaded(String status, Double availableQuantity) {
        onQuantityFetched(status, availableQuantity);
    }
}
