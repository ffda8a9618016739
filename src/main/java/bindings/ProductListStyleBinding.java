/*
 * Inflates the product list style layout and keeps its root and four style buttons, each looked up
 * once by id. Screens reach the buttons through the fields instead of calling findViewById
 * themselves, and the private constructor makes inflate the only way to build one.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.product_list_style.
 */
public final class ProductListStyleBinding implements ViewBinding {
    private final View rootView;
    /**
     * findViewById gives null when the layout lacks an id, so any button field can be null.
     */
    public final View styleButton1;
    public final View styleButton2;
    public final View styleButton3;
    public final View styleButton4;

    private ProductListStyleBinding(View root) {
        rootView = root;
        styleButton1 = root.findViewById(R.id.style_button_1);
        styleButton2 = root.findViewById(R.id.style_button_2);
        styleButton3 = root.findViewById(R.id.style_button_3);
        styleButton4 = root.findViewById(R.id.style_button_4);
    }

    public static ProductListStyleBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root's layout params are ignored until the caller attaches the
        // view.
        return new ProductListStyleBinding(inflater.inflate(R.layout.product_list_style, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
