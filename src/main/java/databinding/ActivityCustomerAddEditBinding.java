/*
 * Inflates the customer add/edit layout with no parent and looks up the contact form and save
 * button once, so callers use fields instead of ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_customer_add_edit.
 */
public final class ActivityCustomerAddEditBinding implements ViewBinding {
    private final View root;
    public final ContactFormBinding content;
    public final View saveButton;

    private ActivityCustomerAddEditBinding(View root) {
        this.root = root;
        // The contact form binding wraps the view with id content, which the layout must contain.
        content = new ContactFormBinding(root.findViewById(R.id.content));
        saveButton = root.findViewById(R.id.save_button);
    }

    public static ActivityCustomerAddEditBinding inflate(LayoutInflater inflater) {
        return new ActivityCustomerAddEditBinding(inflater.inflate(R.layout.activity_customer_add_edit, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
