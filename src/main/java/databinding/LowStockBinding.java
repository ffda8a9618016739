/*
 * Inflates the low stock screen and keeps its root, its main layout and the product RecyclerView,
 * each looked up once right after inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.low_stock.
 */
public final class LowStockBinding implements ViewBinding {
    private final View rootView;
    public final View mainLayout;
    public final RecyclerView productsRecyclerView;

    private LowStockBinding(View root) {
        rootView = root;
        mainLayout = root.findViewById(R.id.main_layout);
        productsRecyclerView = root.findViewById(R.id.products_recycler_view);
    }

    public static LowStockBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back unattached and the caller must place it on
        // screen itself.
        return new LowStockBinding(inflater.inflate(R.layout.low_stock, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
