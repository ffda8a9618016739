/*
 * Inflates the purchase order screen in three levels: the root with its filter button, the
 * included order list content with the RecyclerView and its root layout, and the placeholder
 * inside that content with two icons. Each constructor searches only below its own view.
 * SalesOrderBinding reads the same content and icon ids under other field names.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.purchase_order; content is its included R.layout.content_order_list,
 * whose placeholder is the included R.layout.order_icons.
 */
public final class PurchaseOrderBinding implements ViewBinding {
    private final View rootView;
    public final View filterButton;
    public final Content content;

    private PurchaseOrderBinding(View root) {
        rootView = root;
        filterButton = root.findViewById(R.id.filter_button);
        // Content dereferences this view, so the layout must contain R.id.content.
        content = new Content(root.findViewById(R.id.content));
    }

    public static PurchaseOrderBinding inflate(LayoutInflater inflater) {
        return new PurchaseOrderBinding(inflater.inflate(R.layout.purchase_order, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final RecyclerView recyclerView;
        public final View rootLayout;
        public final Placeholder placeholder;

        Content(View root) {
            recyclerView = root.findViewById(R.id.recyclerView);
            rootLayout = root.findViewById(R.id.rootLayout);
            // The icons include must carry R.id.icons, or the Placeholder constructor receives
            // null and throws NullPointerException.
            placeholder = new Placeholder(root.findViewById(R.id.icons));
        }
    }

    public static final class Placeholder {
        public final ImageView searchImage;
        public final ImageView bagImage;

        Placeholder(View root) {
            searchImage = root.findViewById(R.id.firstIcon);
            bagImage = root.findViewById(R.id.secondIcon);
        }
    }
}
