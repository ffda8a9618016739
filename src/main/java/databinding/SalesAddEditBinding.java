/*
 * Inflates the sales add / edit screen into the root with its save button and a nested Content of
 * the sale form: product and customer autocomplete inputs, quantity, price and date inputs, the
 * sale type spinner with a label view, and the available quantity text. It shares ids such as
 * quantityInput, priceInput, typeSpinner and availableQuantityText with the purchase form. The
 * lookups stay apart because each binding searches only its own inflated tree.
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
 * View binding of R.layout.sales_add_edit; content is its included R.layout.content_sales_add_edit.
 */
public final class SalesAddEditBinding implements ViewBinding {
    private final View rootView;
    public final View saveButton;
    public final Content content;

    private SalesAddEditBinding(View root) {
        rootView = root;
        saveButton = root.findViewById(R.id.create_sale_add);
        // A missing R.id.content gives Content null, and its first lookup then throws
        // NullPointerException.
        content = new Content(root.findViewById(R.id.content));
    }

    public static SalesAddEditBinding inflate(LayoutInflater inflater) {
        return new SalesAddEditBinding(inflater.inflate(R.layout.sales_add_edit, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final AutoCompleteTextView productInput;
        public final AutoCompleteTextView customerInput;
        public final EditText quantityInput;
        public final EditText priceInput;
        public final EditText dateInput;
        public final Spinner saleTypeSpinner;
        public final View saleTypeLabel;
        public final TextView availableQuantityText;

        /**
         * Fields typed narrower than View, such as the spinner and the autocomplete inputs, throw
         * ClassCastException at assignment if their id names a view of another class.
         */
        Content(View root) {
            productInput = root.findViewById(R.id.sale_product);
            customerInput = root.findViewById(R.id.sale_customer);
            quantityInput = root.findViewById(R.id.quantityInput);
            priceInput = root.findViewById(R.id.priceInput);
            dateInput = root.findViewById(R.id.date_order_calendar);
            saleTypeSpinner = root.findViewById(R.id.typeSpinner);
            saleTypeLabel = root.findViewById(R.id.sale_select_customer);
            availableQuantityText = root.findViewById(R.id.availableQuantityText);
        }
    }
}
