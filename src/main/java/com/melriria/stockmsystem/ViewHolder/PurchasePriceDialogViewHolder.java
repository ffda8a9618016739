/*
 * Caches three text views of one list row so later code can set them without repeating
 * findViewById calls.
 */
package com.melriria.stockmsystem.ViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class PurchasePriceDialogViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_date, tv_vendorname, tv_price;

    /**
     * The RecyclerView.ViewHolder constructor rejects a null itemView, so the row must already be
     * inflated when this runs.
     */
    public PurchasePriceDialogViewHolder(View itemView) {
        super(itemView);
        tv_date = itemView.findViewById(R.id.tv_date_prolist_purdialog);
        tv_vendorname = itemView.findViewById(R.id.tv_vendorname_prolist_purdialog);
        tv_price = itemView.findViewById(R.id.tv_proprice_prolist_purdialog);
    }
}
