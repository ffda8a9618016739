/*
 * Feeds a search dropdown with products; each row shows the product name through the shared
 * binding plus the product's bitmap, and a picked product puts its name into the field.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.ProductDetail;

import java.util.ArrayList;

/**
 * Product suggestions: name and image.
 */
public class ProductSuggestionAdapter extends SuggestionAdapter<ProductDetail> {

    public ProductSuggestionAdapter(Context context, int rowLayout, ArrayList<ProductDetail> products) {
        super(context, rowLayout, products);
    }

    @Override
    String nameOf(ProductDetail product) {
        return product.getPro_name();
    }

    @Override
    void bind(View row, ProductDetail product) {
        // The parent sets the name first, so the row layout must hold suggestion_image as well as
        // suggestion_name.
        super.bind(row, product);
        ((ImageView) row.findViewById(R.id.suggestion_image)).setImageBitmap(product.getPro_image());
    }
}
