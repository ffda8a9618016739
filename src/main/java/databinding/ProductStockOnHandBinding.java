/*
 * Inflates the product stock on hand screen and keeps only its root view; no child views are
 * looked up, so callers find any they need through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.product_stock_on_hand.
 */
public final class ProductStockOnHandBinding implements ViewBinding {
    private final View rootView;

    private ProductStockOnHandBinding(View root) {
        rootView = root;
    }

    public static ProductStockOnHandBinding inflate(LayoutInflater inflater) {
        return new ProductStockOnHandBinding(inflater.inflate(R.layout.product_stock_on_hand, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
