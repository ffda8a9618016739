/*
 * Inflates the product list layout with no parent and exposes the add button and the included
 * list's RecyclerView and container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_product_list and its included list (R.id.content).
 */
public final class ActivityProductListBinding implements ViewBinding {
    private final View rootView;
    public final View addButton;
    public final Content content;

    private ActivityProductListBinding(View root) {
        rootView = root;
        addButton = root.findViewById(R.id.addButton);
        // The list views are looked up under the view with id content.
        content = new Content(root.findViewById(R.id.content));
    }

    public static ActivityProductListBinding inflate(LayoutInflater inflater) {
        return new ActivityProductListBinding(inflater.inflate(R.layout.activity_product_list, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final RecyclerView recyclerView;
        public final View container;

        /**
         * recyclerView comes from id recycler_view and container from id container. An id missing
         * from the content layout leaves that field null.
         */
        Content(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            container = root.findViewById(R.id.container);
        }
    }
}
