/*
 * Inflates the order refine layout with no parent and exposes its OK button plus the filter fields
 * of the included content. Those fields are product and party auto-complete inputs, a date range,
 * and filter and sort spinners with their labels.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_refine; content is its included R.layout.content_refine.
 */
public final class ActivityRefineBinding implements ViewBinding {
    private final View rootView;
    public final View btnOk;
    public final Content content;

    private ActivityRefineBinding(View root) {
        rootView = root;
        btnOk = root.findViewById(R.id.btn_ok);
        // Content searches only under the view with id content.
        content = new Content(root.findViewById(R.id.content));
    }

    public static ActivityRefineBinding inflate(LayoutInflater inflater) {
        return new ActivityRefineBinding(inflater.inflate(R.layout.activity_refine, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final AutoCompleteTextView productAutoComplete;
        public final AutoCompleteTextView partyAutoComplete;
        public final EditText fromDate;
        public final EditText toDate;
        public final Spinner filterSpinner;
        public final Spinner sortSpinner;
        public final View filterLabel;
        public final View sortLabel;

        /**
         * Each field is found once by id; one absent from the content layout stays null.
         */
        Content(View root) {
            productAutoComplete = root.findViewById(R.id.productAutoComplete);
            partyAutoComplete = root.findViewById(R.id.partyAutoComplete);
            fromDate = root.findViewById(R.id.fromDate);
            toDate = root.findViewById(R.id.toDate);
            filterSpinner = root.findViewById(R.id.filterSpinner);
            sortSpinner = root.findViewById(R.id.sortSpinner);
            // filterLabel takes the view with id sortByLabel and sortLabel the view with id
            // btn_cancel, so code using these fields acts on those two views.
            filterLabel = root.findViewById(R.id.sortByLabel);
            sortLabel = root.findViewById(R.id.btn_cancel);
        }
    }
}
