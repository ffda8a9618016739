/*
 * Inflates the product add / edit screen and splits it into the screen root with its save button
 * and a nested Content holding the product form: the image, five text fields, the alert checkbox
 * and the minimum quantity field. Content searches only below the R.id.content view, so the form's
 * fields are looked up inside that part alone.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.product_add_edit and its included form (R.id.content).
 */
public final class ProductAddEditBinding implements ViewBinding {
    private final View rootView;
    public final View btnSave;
    public final Content content;

    private ProductAddEditBinding(View root) {
        rootView = root;
        btnSave = root.findViewById(R.id.btn_save);
        // A layout without R.id.content passes null to Content, whose first findViewById then
        // throws NullPointerException.
        content = new Content(root.findViewById(R.id.content));
    }

    public static ProductAddEditBinding inflate(LayoutInflater inflater) {
        return new ProductAddEditBinding(inflater.inflate(R.layout.product_add_edit, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final ImageView ivProduct;
        public final EditText etName;
        public final EditText etBarcode;
        public final EditText etColor;
        public final EditText etSize;
        public final EditText etDescription;
        public final CheckBox cbAlert;
        public final EditText etMinQuantity;

        /**
         * Content's constructor is package-private, so only the enclosing binding builds it; a
         * field is null when the included form lacks its id, and a view of another class under an
         * id throws ClassCastException at its assignment.
         */
        Content(View root) {
            ivProduct = root.findViewById(R.id.iv_product);
            etName = root.findViewById(R.id.et_name);
            etBarcode = root.findViewById(R.id.et_barcode);
            etColor = root.findViewById(R.id.et_color);
            etSize = root.findViewById(R.id.et_size);
            etDescription = root.findViewById(R.id.et_description);
            cbAlert = root.findViewById(R.id.cb_alert);
            etMinQuantity = root.findViewById(R.id.et_min_quantity);
        }
    }
}
