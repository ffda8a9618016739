/*
 * Lists vendors in a filterable dropdown, showing each vendor's name in a row built from the given
 * layout resource. getView reads the constructor's list by position and tags each row with its
 * VendorDetail. The filter returns that same list and converts a picked vendor into its name for
 * the text field.
 */
package com.melriria.stockmsystem.Adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompletetvVendorAdapter extends ArrayAdapter<VendorDetail> {

    Context context;
    int resource;
    List<VendorDetail> vendorDetaillist;

    LayoutInflater inflater;

    /**
     * Keeps the list for getView and the filter, and fetches the system layout inflater once for
     * all rows.
     */
    public AutoCompletetvVendorAdapter(Context context, int resource, List<VendorDetail> vendorDetailList) {

        super(context, resource, vendorDetailList);
        this.context = context;
        this.vendorDetaillist = vendorDetailList;
        this.resource = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A new row is inflated only when none is recycled. The null parent means the row
            // root's layout parameters are not applied against the dropdown.
            convertView = inflater.inflate(resource, null);
        }
        // position indexes the field list directly, so it must be less than the list's size.
        VendorDetail vendorDetail = vendorDetaillist.get(position);
        TextView tv_vendor_name = convertView
                .findViewById(R.id.tv_vendornm_autoctv_prolist_row);
        tv_vendor_name.setText(vendorDetail.getVendor_name());
        // The tag lets a listener get the whole vendor back from the row view.
        convertView.setTag(vendorDetail);
        return convertView;
    }

    Filter namefilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The chosen vendor's name becomes the text in the input box.
            return ((VendorDetail) resultValue).getVendor_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The full vendor list is returned unchanged for every constraint, with count left at
            // its default.
            FilterResults filterResults = new FilterResults();
            filterResults.values = vendorDetaillist;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results != null && results.count > 0) {
                ArrayList<VendorDetail> filteredList = (ArrayList<VendorDetail>) results.values;

                // Runs only for a non-null result with a positive count, and needs values to be an
                // ArrayList.
                addAll(filteredList);
            }
            notifyDataSetChanged();

        }
    };

    @NonNull
    @Override
    public Filter getFilter() {
        // The single filter field is shared by every caller.
        return namefilter;
    }

}
