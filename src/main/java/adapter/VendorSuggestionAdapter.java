/*
 * Feeds a search dropdown with vendors, showing and completing each by its vendor name; row
 * binding and the pass-through filter are inherited from SuggestionAdapter.
 */
package adapter;

import android.content.Context;

import com.melriria.stockmsystem.model.VendorDetail;

import java.util.ArrayList;

/**
 * Vendor suggestions: name.
 */
public class VendorSuggestionAdapter extends SuggestionAdapter<VendorDetail> {

    public VendorSuggestionAdapter(Context context, int rowLayout, ArrayList<VendorDetail> vendors) {
        super(context, rowLayout, vendors);
    }

    @Override
    String nameOf(VendorDetail vendor) {
        return vendor.getVendor_name();
    }
}
