/*
 * Inflates the vendor add / edit screen and pairs the save button with the shared contact form,
 * which is bound through ContactFormBinding from the R.id.form include.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.vendor_add_edit.
 */
public final class VendorAddEditBinding implements ViewBinding {
    private final View root;
    public final ContactFormBinding form;
    public final View saveButton;

    private VendorAddEditBinding(View root) {
        this.root = root;
        // ContactFormBinding stores this view and searches below it, so the include must carry
        // R.id.form.
        form = new ContactFormBinding(root.findViewById(R.id.form));
        saveButton = root.findViewById(R.id.saveButton);
    }

    public static VendorAddEditBinding inflate(LayoutInflater inflater) {
        return new VendorAddEditBinding(inflater.inflate(R.layout.vendor_add_edit, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
