/*
 * Inflates the refine stock on hand screen into the root with its continue button and a nested
 * Content holding a search autocomplete input, a filter spinner, an action button and a message
 * view, all looked up only below R.id.content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.refine_stock_on_hand; content is its R.id.content part.
 */
public final class RefineStockOnHandBinding implements ViewBinding {
    private final View rootView;
    public final View continueButton;
    public final Content content;

    private RefineStockOnHandBinding(View root) {
        rootView = root;
        // The continue button is whatever view carries R.id.fab; any view class fits, since the
        // field is a plain View.
        continueButton = root.findViewById(R.id.fab);
        content = new Content(root.findViewById(R.id.content));
    }

    public static RefineStockOnHandBinding inflate(LayoutInflater inflater) {
        return new RefineStockOnHandBinding(inflater.inflate(R.layout.refine_stock_on_hand, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final AutoCompleteTextView searchInput;
        public final Spinner filterSpinner;
        public final View actionButton;
        public final View messageView;

        Content(View root) {
            // findViewById takes its type from the field, so the view under this id must be an
            // AutoCompleteTextView or this assignment throws ClassCastException.
            searchInput = root.findViewById(R.id.searchCloseButton);
            filterSpinner = root.findViewById(R.id.filterSpinner);
            actionButton = root.findViewById(R.id.actionButton);
            messageView = root.findViewById(R.id.messageView);
        }
    }
}
