package callbacks;

/**
 * The purchase screen's name for a product's stock.
 */
public interface QuantityFetchListener extends QuantityListener {
    void onQuantityFetched(String error, Double quantity);

    @Override
    default void onAvailableQuantityLoaded(String status, Double availableQuantity) {
        onQuantityFetched(status, availableQuantity);
    }
}
