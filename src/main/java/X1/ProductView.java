package X1;

/**
 * The result of saving the product form: "" on success, else the error.
 */
public interface ProductView {
    void onProductInserted(String err, int productId);

    void onProductUpdated(String err, int productId);
}
