package productlisteners;

/**
 * The result of saving the product form: "" on success, else the error.
 */
public interface ProductSaveCallback {
    void onProductInserted(String err, int productId);

    void onProductUpdated(String err, int productId);
}
