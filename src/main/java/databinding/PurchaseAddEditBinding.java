/*
 * Inflates the purchase add / edit screen into the screen root with its save button and a nested
 * Content of the purchase form: product and vendor autocomplete inputs, quantity, price and date
 * inputs, the purchase type spinner and its container, the available quantity text and buttons for
 * adding a product or a vendor. Several fields are bound to ids with other names, such as
 * saveButton to R.id.add_purchase, so the lookup lines, not the field names, show which view each
 * field holds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.purchase_add_edit; content is its included
 * R.layout.content_purchase_add_edit.
 */
public final class PurchaseAddEditBinding implements ViewBinding {
    private final View rootView;
    public final View saveButton;
    public final Content content;

    private PurchaseAddEditBinding(View root) {
        rootView = root;
        saveButton = root.findViewById(R.id.add_purchase);
        // The layout needs a view with R.id.content; if it is missing, Content receives null and
        // its first lookup throws NullPointerException.
        content = new Content(root.findViewById(R.id.content));
    }

    public static PurchaseAddEditBinding inflate(LayoutInflater inflater) {
        return new PurchaseAddEditBinding(inflater.inflate(R.layout.purchase_add_edit, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final AutoCompleteTextView productInput;
        public final AutoCompleteTextView vendorInput;
        public final EditText quantityInput;
        public final EditText priceInput;
        public final EditText dateInput;
        public final Spinner purchaseTypeSpinner;
        public final View purchaseTypeLayout;
        public final TextView availableQuantityText;
        public final View addProductButton;
        public final View addVendorButton;

        /**
         * Every lookup searches only the included form, so an id placed outside it leaves its
         * field null. findViewById takes its type from the field, so a view of another class under
         * an id throws ClassCastException at that assignment.
         */
        Content(View root) {
            productInput = root.findViewById(R.id.barcode_link);
            vendorInput = root.findViewById(R.id.vendorInput);
            quantityInput = root.findViewById(R.id.quantityInput);
            priceInput = root.findViewById(R.id.priceInput);
            dateInput = root.findViewById(R.id.btnScan);
            purchaseTypeSpinner = root.findViewById(R.id.typeSpinner);
            purchaseTypeLayout = root.findViewById(R.id.purchase_type_container);
            availableQuantityText = root.findViewById(R.id.availableQuantityText);
            addProductButton = root.findViewById(R.id.add_new_product);
            addVendorButton = root.findViewById(R.id.add_new_vendor);
        }
    }
}
