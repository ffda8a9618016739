package productlisteners;

import com.melriria.stockmsystem.model.ProductDetail;

import java.util.List;

/**
 * The purchase screen's name for a loaded page of product suggestions.
 */
public interface ProductFetchListener extends ProductListCallback {
    void onProductsFetched(String error, String search, List<ProductDetail> products, boolean isLastPage, boolean flag);

    @Override
    default void onProductsLoaded(String status, String query, List<ProductDetail> products, boolean isLastPage, boolean flag) {
        onProductsFetched(status, query, products, isLastPage, flag);
    }
}
