/*
 * Inflates the expense add/edit layout with no parent and exposes its save button plus the title,
 * description, date and amount inputs of the included content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_expenses_add_edit; content is its included
 * R.layout.content_expenses_add_edit.
 */
public final class ActivityExpensesAddEditBinding implements ViewBinding {
    private final View rootView;
    public final View saveButton;
    public final Content content;

    private ActivityExpensesAddEditBinding(View root) {
        rootView = root;
        saveButton = root.findViewById(R.id.saveButton);
        // Inputs are searched for under the content view only.
        content = new Content(root.findViewById(R.id.content));
    }

    public static ActivityExpensesAddEditBinding inflate(LayoutInflater inflater) {
        return new ActivityExpensesAddEditBinding(inflater.inflate(R.layout.activity_expenses_add_edit, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The expense form's four inputs, each looked up once by id; an absent id leaves its field
     * null.
     */
    public static final class Content {
        public final EditText titleInput;
        public final EditText descriptionInput;
        public final EditText dateInput;
        public final EditText amountInput;

        Content(View root) {
            titleInput = root.findViewById(R.id.titleInput);
            descriptionInput = root.findViewById(R.id.descriptionInput);
            dateInput = root.findViewById(R.id.dateInput);
            amountInput = root.findViewById(R.id.amountInput);
        }
    }
}
