package X1;

/**
 * The result of replacing a product's image.
 */
public interface ProductImageCallback {
    void onImageUploaded(String err);
}
