package productlisteners;

import com.melriria.stockmsystem.model.ProductDetail;

/**
 * A product loaded for editing.
 */
public interface ProductDataCallback {
    void onProductLoaded(String err, ProductDetail product, String imageUrl);
}
