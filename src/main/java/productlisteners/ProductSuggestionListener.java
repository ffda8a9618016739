package productlisteners;

import com.melriria.stockmsystem.model.ProductDetail;

import java.util.List;

/**
 * The product suggestions of a search, under the name the stock-on-hand filter uses: status "" on
 * success, else the error.
 */
public interface ProductSuggestionListener extends ProductListCallback {
    void onSuggestionsLoaded(String status, String query, List<ProductDetail> products, boolean isLastPage, boolean flag);

    @Override
    default void onProductsLoaded(String status, String query, List<ProductDetail> products, boolean isLastPage, boolean flag) {
        onSuggestionsLoaded(status, query, products, isLastPage, flag);
    }
}
