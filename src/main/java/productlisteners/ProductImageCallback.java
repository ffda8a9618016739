package productlisteners;

/**
 * The result of replacing a product's image.
 */
public interface ProductImageCallback {
    void onImageUploaded(String err);
}
