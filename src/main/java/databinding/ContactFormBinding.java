/*
 * Finds the five text inputs of an already inflated contact form below a given view, so each
 * screen binding that includes the form, such as VendorAddEditBinding, reuses one set of fields.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.contact_form, the vendor and customer form included by their add / edit
 * screens.
 */
public final class ContactFormBinding {
    public final View root;
    public final EditText nameInput;
    public final EditText companyInput;
    public final EditText addressInput;
    public final EditText mobileInput;
    public final EditText emailInput;

    /**
     * This constructor is package-private, so only an enclosing screen binding builds it from its
     * included view; each field is null if the form lacks that id.
     */
    ContactFormBinding(View root) {
        this.root = root;
        nameInput = root.findViewById(R.id.nameInput);
        companyInput = root.findViewById(R.id.companyInput);
        addressInput = root.findViewById(R.id.addressInput);
        mobileInput = root.findViewById(R.id.mobileInput);
        emailInput = root.findViewById(R.id.emailInput);
    }
}
