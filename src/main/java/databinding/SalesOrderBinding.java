/*
 * Inflates the sales order screen in three levels: the root with its refine button, the included
 * order list content with the RecyclerView and a message view, and the icon bar inside that
 * content with two icons. It reads the same content ids as PurchaseOrderBinding (recyclerView,
 * rootLayout, icons, firstIcon, secondIcon) under different field names, so both order screens use
 * one list layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.sales_order; content is its included R.layout.content_order_list, whose
 * iconBar is the included R.layout.order_icons.
 */
public final class SalesOrderBinding implements ViewBinding {
    private final View rootView;
    public final View refineButton;
    public final Content content;

    private SalesOrderBinding(View root) {
        rootView = root;
        refineButton = root.findViewById(R.id.sale_order_back);
        content = new Content(root.findViewById(R.id.content));
    }

    public static SalesOrderBinding inflate(LayoutInflater inflater) {
        return new SalesOrderBinding(inflater.inflate(R.layout.sales_order, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final RecyclerView orderList;
        public final View messageView;
        public final IconBar iconBar;

        Content(View root) {
            orderList = root.findViewById(R.id.recyclerView);
            // messageView is the view with R.id.rootLayout, typed as a plain View, so any view
            // class fits.
            messageView = root.findViewById(R.id.rootLayout);
            iconBar = new IconBar(root.findViewById(R.id.icons));
        }
    }

    public static final class IconBar {
        public final ImageView firstIcon;
        public final ImageView secondIcon;

        IconBar(View root) {
            firstIcon = root.findViewById(R.id.firstIcon);
            secondIcon = root.findViewById(R.id.secondIcon);
        }
    }
}
