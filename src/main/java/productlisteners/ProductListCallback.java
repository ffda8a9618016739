package productlisteners;

import com.melriria.stockmsystem.model.ProductDetail;

import java.util.List;

/**
 * A page of products: status "" on success, else the error.
 */
public interface ProductListCallback {
    void onProductsLoaded(String status, String query, List<ProductDetail> products, boolean isLastPage, boolean flag);
}
