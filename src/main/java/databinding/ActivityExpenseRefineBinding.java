/*
 * Inflates the expense refine layout with no parent and exposes its done button plus the fields of
 * the included content. Callers read the title, description, date range and sort choice through
 * these fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_expense_refine; content is its included
 * R.layout.content_expense_refine.
 */
public final class ActivityExpenseRefineBinding implements ViewBinding {
    private final View rootView;
    public final View doneButton;
    public final Content content;

    private ActivityExpenseRefineBinding(View root) {
        rootView = root;
        doneButton = root.findViewById(R.id.doneButton);
        // Content's lookups run under the included content view, so its ids must exist there.
        // Otherwise findViewById gives null for that field.
        content = new Content(root.findViewById(R.id.content));
    }

    public static ActivityExpenseRefineBinding inflate(LayoutInflater inflater) {
        return new ActivityExpenseRefineBinding(inflater.inflate(R.layout.activity_expense_refine, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Holds the refine form's inputs: title and description text, from and to dates, and the sort
     * spinner with its label.
     */
    public static final class Content {
        public final EditText titleInput;
        public final EditText descriptionInput;
        public final EditText fromDateInput;
        public final EditText toDateInput;
        public final Spinner sortSpinner;
        public final TextView sortByLabel;

        /**
         * Each view is found once here. Any id missing from the content layout leaves its field
         * null.
         */
        Content(View root) {
            titleInput = root.findViewById(R.id.titleInput);
            descriptionInput = root.findViewById(R.id.descriptionInput);
            fromDateInput = root.findViewById(R.id.fromDateInput);
            toDateInput = root.findViewById(R.id.toDateInput);
            sortSpinner = root.findViewById(R.id.sortSpinner);
            sortByLabel = root.findViewById(R.id.sortByLabel);
        }
    }
}
