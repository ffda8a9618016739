/*
 * Inflates the customer list layout with no parent and keeps the add button and the included list
 * content as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_customer_list.
 */
public final class ActivityCustomerListBinding implements ViewBinding {
    private final View root;
    public final Content content;
    public final View addButton;

    private ActivityCustomerListBinding(View root) {
        this.root = root;
        // Content looks its views up under the view with id content, not under the whole layout.
        content = new Content(root.findViewById(R.id.content));
        addButton = root.findViewById(R.id.addButton);
    }

    public static ActivityCustomerListBinding inflate(LayoutInflater inflater) {
        return new ActivityCustomerListBinding(inflater.inflate(R.layout.activity_customer_list, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The included R.layout.list_content: the list, and its frame as the anchor of messages.
     */
    public static final class Content {
        public final RecyclerView recyclerView;
        public final View emptyView;

        /**
         * emptyView is the content root itself, not a separate view inside it; messages anchor to
         * that frame.
         */
        Content(View root) {
            recyclerView = root.findViewById(R.id.recyclerView);
            emptyView = root;
        }
    }
}
