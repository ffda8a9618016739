package adapter;

import android.content.Context;

import com.melriria.stockmsystem.Adapter.AutoCompletetvProductAdapter;

import java.util.ArrayList;

/**
 * The product suggestions of a search field: name and image in the given row layout.
 */
public class ProductSuggestionAdapter extends AutoCompletetvProductAdapter {

    public ProductSuggestionAdapter(Context context, int rowLayout, ArrayList products) {
        super(context, rowLayout, products);
    }
}
