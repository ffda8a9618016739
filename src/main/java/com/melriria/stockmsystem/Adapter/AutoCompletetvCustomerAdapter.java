/*
 * Feeds customer entries to a filterable dropdown such as an AutoCompleteTextView. getView draws
 * each customer's name into a recycled row and tags the row with its CustomerDetail. The attached
 * Filter supplies the entries to show and the text put back into the box when one is picked.
 * getView and the filter both read the list given to the constructor, and ArrayAdapter receives
 * that same list as its data.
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

import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompletetvCustomerAdapter extends ArrayAdapter<CustomerDetail> {

    Context context;
    int resource;
    List<CustomerDetail> customerDetailList;

    LayoutInflater inflater;

    /**
     * The list is held both here and by ArrayAdapter. The inflater is looked up once from the
     * system service and reused for every row that arrives without a recycled view.
     */
    public AutoCompletetvCustomerAdapter(Context context, int resource, List<CustomerDetail> customerDetailList) {

        super(context, resource, customerDetailList);
        this.context = context;
        this.customerDetailList = customerDetailList;
        this.resource = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the row root's layout attributes are not resolved
            // against the dropdown. Recycled views skip this step.
            convertView = inflater.inflate(resource, null);
        }
        // Reads the field list by position, so position must stay below that list's size.
        CustomerDetail customerDetail = customerDetailList.get(position);
        TextView tv_customer_name = convertView
                .findViewById(R.id.tv_vendornm_autoctv_prolist_row);
        tv_customer_name.setText(customerDetail.getCustomer_name());
        // Tagging the row with the model lets a click handler recover the whole customer from the
        // view.
        convertView.setTag(customerDetail);
        return convertView;
    }

    Filter namefilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // When an entry is chosen, the text box gets the customer's name rather than the
            // object's toString.
            return ((CustomerDetail) resultValue).getCustomer_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Hands back the whole stored list whatever the constraint is, and leaves count at its
            // default.
            FilterResults filterResults = new FilterResults();
            filterResults.values = customerDetailList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results != null && results.count > 0) {
                // The cast requires values to be an ArrayList.
                ArrayList<CustomerDetail> filteredList = (ArrayList<CustomerDetail>) results.values;

                addAll(filteredList);
            }
            // The refresh runs whether or not entries were appended.
            notifyDataSetChanged();

        }
    };

    @NonNull
    @Override
    public Filter getFilter() {
        // Every caller gets the same filter instance, created along with the adapter.
        return namefilter;
    }

}
