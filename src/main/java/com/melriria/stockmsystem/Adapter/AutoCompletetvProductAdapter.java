/*
 * Backs a product picker dropdown. Each row shows the product's name and bitmap image and is
 * tagged with its ProductDetail so the chosen item can be read back. The inner Filter hands the
 * stored product list to the dropdown and turns a chosen product into its name for the text box.
 * The list passed to the constructor is the source for both getView and the filter, and
 * ArrayAdapter receives it as its backing data.
 */
package com.melriria.stockmsystem.Adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriria.stockmsystem.model.ProductDetail;
import com.melriria.stockmsystem.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompletetvProductAdapter extends ArrayAdapter<ProductDetail> {

    Context context;
    int resource;
    LayoutInflater inflater;
    /**
     * Set from the constructor argument, so the null initializer only matters before construction
     * finishes.
     */
    List<ProductDetail> productDetailslist = null;

    /**
     * Saves the list and resource id for getView and the filter, and fetches the layout inflater
     * once.
     */
    public AutoCompletetvProductAdapter(Context context, int resource, List<ProductDetail> objects) {

        super(context, resource, objects);
        this.context = context;
        this.productDetailslist = objects;
        this.resource = resource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only inflated when there is no recycled row. The null parent keeps the root's layout
            // attributes from being resolved against the list.
            convertView = inflater.inflate(resource, null);
        }
        // The product is taken from the field list by position, not through getItem.
        ProductDetail productDetail = productDetailslist.get(position);
        TextView tv_pro_name = convertView
                .findViewById(R.id.tv_proname_autoctv_prolist_row);

        ImageView iv_pro_iamge = convertView
                .findViewById(R.id.iv_proimage_autoctv_prolist_row);

        tv_pro_name.setText(productDetail.getPro_name());
        // The stored bitmap is shown as is; a null bitmap leaves the ImageView without an image.
        iv_pro_iamge.setImageBitmap(productDetail.getPro_image());
        // The tag carries the full product so a listener can fetch it from the clicked view.
        convertView.setTag(productDetail);
        return convertView;
    }

    Filter namefilter = new Filter() {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Makes a chosen entry appear in the text box as the product name.
            return ((ProductDetail) resultValue).getPro_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returns the complete product list as values for any constraint, with count left
            // unset.
            FilterResults filterResults = new FilterResults();
            filterResults.values = productDetailslist;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if (results != null && results.count > 0) {
                ArrayList<ProductDetail> filteredList = (ArrayList<ProductDetail>) results.values;

                // Appends through ArrayAdapter only when the result reports a positive count, and
                // values must be an ArrayList for the cast.
                addAll(filteredList);
            }
            notifyDataSetChanged();

        }
    };

    @NonNull
    @Override
    public Filter getFilter() {
        // Returns the one filter held in the field, so repeated calls share its state.
        return namefilter;
    }
}
