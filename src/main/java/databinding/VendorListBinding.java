/*
 * Inflates the vendor list screen into its root, the add button and a nested Content holding the
 * RecyclerView and the included list layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.vendor_list.
 */
public final class VendorListBinding implements ViewBinding {
    private final View root;
    public final Content content;
    public final View addButton;

    private VendorListBinding(View root) {
        this.root = root;
        // Content keeps the included view and searches below it, so without R.id.content its
        // lookup throws NullPointerException.
        content = new Content(root.findViewById(R.id.content));
        addButton = root.findViewById(R.id.addButton);
    }

    public static VendorListBinding inflate(LayoutInflater inflater) {
        return new VendorListBinding(inflater.inflate(R.layout.vendor_list, null, false));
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
        public final View messageView;

        Content(View root) {
            recyclerView = root.findViewById(R.id.recyclerView);
            // No lookup happens here; the field holds the view passed in, so it is never null once
            // construction succeeds.
            messageView = root;
        }
    }
}
