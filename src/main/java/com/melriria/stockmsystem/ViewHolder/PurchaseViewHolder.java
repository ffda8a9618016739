/*
 * Groups the eight text views and edit image button of one purchase list row, resolved once from
 * the inflated row so a reused holder is rebound without further tree searches.
 */
package com.melriria.stockmsystem.ViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class PurchaseViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_order_srno, tv_date, tv_pro_name, tv_pro_quntity, tv_pro_price, tv_total_amount, tv_pur_type, tv_vendor_name;
    public ImageButton btn_edit;

    public PurchaseViewHolder(View itemView) {
        super(itemView);

        // Every id here must exist in the row layout passed in; findViewById returns null for any
        // that does not, and the error surfaces only when that field is used.
        tv_order_srno = itemView.findViewById(R.id.tv_ordersrno_purchaselist_row);
        tv_date = itemView.findViewById(R.id.tv_date__purchaselist_row);
        tv_pro_name = itemView.findViewById(R.id.tv_proname_purchaselist_row);
        tv_pro_quntity = itemView.findViewById(R.id.tv_proquantity_purchaselist_row);
        tv_pro_price = itemView.findViewById(R.id.tv_proprice_purchaselist_row);
        tv_total_amount = itemView.findViewById(R.id.tv_totalamount_purchaselist_row);
        tv_pur_type = itemView.findViewById(R.id.tv_purchtype_purchaselist_row);
        tv_vendor_name = itemView.findViewById(R.id.tv_vendorname_purchaselist_row);
        btn_edit=itemView.findViewById(R.id.btn_edit_purchaselist_row);
    }
}
