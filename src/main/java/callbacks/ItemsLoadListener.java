package callbacks;

import com.melriria.stockmsystem.model.ProductDetail;

import java.util.List;

import productlisteners.ProductListCallback;

/**
 * The main screen's name for a loaded page of products.
 */
public interface ItemsLoadListener extends ProductListCallback {
    void onItemsLoaded(String state, String message, List list, boolean isQuery, boolean rawQuery);

    @Override
    default void onProductsLoaded(String status, String query, List<ProductDetail> products, boolean isLastPage, boolean flag) {
        onItemsLoaded(status, query, products, isLastPage, flag);
    }
}
