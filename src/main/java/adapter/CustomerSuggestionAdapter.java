/*
 * Feeds a search dropdown with customers, showing and completing each by its customer name; row
 * inflation, binding and the pass-through filter come from SuggestionAdapter.
 */
package adapter;

import android.content.Context;

import com.melriria.stockmsystem.model.CustomerDetail;

import java.util.ArrayList;

/**
 * Customer suggestions: name.
 */
public class CustomerSuggestionAdapter extends SuggestionAdapter<CustomerDetail> {

    public CustomerSuggestionAdapter(Context context, int rowLayout, ArrayList<CustomerDetail> customers) {
        super(context, rowLayout, customers);
    }

    @Override
    String nameOf(CustomerDetail customer) {
        return customer.getCustomer_name();
    }
}
