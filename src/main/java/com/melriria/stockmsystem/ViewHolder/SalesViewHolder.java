/*
 * Holds eight text views and an edit image button for one sales list row, found once in the given
 * row view and kept in public fields for reuse across rebinds.
 */
package com.melriria.stockmsystem.ViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class SalesViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_order_srno, tv_date, tv_pro_name, tv_pro_quntity, tv_pro_price, tv_total_amount,  tv_sal_type, tv_customer_name;
    public ImageButton btn_edit;

    public SalesViewHolder(View itemView) {
        super(itemView);

        // Views are looked up by id only within itemView, so an id that exists elsewhere in the
        // screen but not in this row layout yields null here.
        tv_order_srno = itemView.findViewById(R.id.tv_ordersrno_saleslist_row);
        tv_date = itemView.findViewById(R.id.tv_date__saleslist_row);
        tv_pro_name = itemView.findViewById(R.id.tv_proname_saleslist_row);
        tv_pro_quntity = itemView.findViewById(R.id.tv_proquantity_saleslist_row);
        tv_pro_price = itemView.findViewById(R.id.tv_proprice_saleslist_row);
        tv_total_amount = itemView.findViewById(R.id.tv_totalamount_saleslist_row);
        tv_sal_type = itemView.findViewById(R.id.tv_salestype_saleslist_row);
        tv_customer_name = itemView.findViewById(R.id.tv_customername_saleslist_row);
        btn_edit=itemView.findViewById(R.id.btn_edit_saleslist_row);
    }
}
