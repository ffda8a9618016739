package listeners;

/**
 * The result of dropping a product from the low-stock list: "" on success, else the error.
 */
public interface ProductDeleteListener {
    void onProductRemoved(String result, int position, int recordCount);
}
