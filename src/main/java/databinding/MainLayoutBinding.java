/*
 * Inflates the main screen, whose root is a DrawerLayout, and finds the NavigationView and eleven
 * TextViews below it. Every lookup runs from the drawer root, so each TextView may sit anywhere in
 * that tree. getRoot narrows ViewBinding's View return type to DrawerLayout, so callers can use
 * drawer methods on the root without a cast. A layout lacking one of these ids leaves only that
 * field null, and the other lookups still run.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.main_layout.
 */
public final class MainLayoutBinding implements ViewBinding {
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;
    public final TextView tvTPAddEdit;
    public final TextView tvSalesAddEdit;
    public final TextView tvProduct;
    public final TextView tvStockOnHand;
    public final TextView tvVendor;
    public final TextView tvCustomer;
    public final TextView tvPurchaseOrder;
    public final TextView tvSalesOrder;
    public final TextView tvExpenses;
    public final TextView tvPLReport;
    public final TextView tvUpgrade;

    private MainLayoutBinding(DrawerLayout root) {
        drawerLayout = root;
        navView = root.findViewById(R.id.nav_view);
        tvTPAddEdit = root.findViewById(R.id.tvTPAddEdit);
        tvSalesAddEdit = root.findViewById(R.id.tvSalesAddEdit);
        tvProduct = root.findViewById(R.id.tvProduct);
        tvStockOnHand = root.findViewById(R.id.tvStockOnHand);
        tvVendor = root.findViewById(R.id.tvVendor);
        tvCustomer = root.findViewById(R.id.tvCustomer);
        tvPurchaseOrder = root.findViewById(R.id.tvPurchaseOrder);
        tvSalesOrder = root.findViewById(R.id.tvSalesOrder);
        tvExpenses = root.findViewById(R.id.tvExpenses);
        tvPLReport = root.findViewById(R.id.tvPLReport);
        tvUpgrade = root.findViewById(R.id.tvUpgrade);
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the layout's root element is not a DrawerLayout;
        // inflating with a null parent leaves the drawer unattached for the caller to add.
        return new MainLayoutBinding((DrawerLayout) inflater.inflate(R.layout.main_layout, null, false));
    }

    @Override
    public DrawerLayout getRoot() {
        return drawerLayout;
    }
}
