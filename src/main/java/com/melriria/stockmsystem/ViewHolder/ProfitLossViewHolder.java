/*
 * Keeps references to the seven text views of one profit-and-loss list row, found by resource id
 * inside the row view passed to the constructor.
 */
package com.melriria.stockmsystem.ViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class ProfitLossViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public, non-final fields: any code holding the holder can read or reassign them, and a
     * reassignment replaces only the cached reference, not the view in the layout.
     */
    public  TextView tv_month,tv_openingstock,tv_sales,tv_purchase,tv_expanse,tv_stockonhand,tv_profitloss;

    public ProfitLossViewHolder(View itemView) {
        super(itemView);

        tv_month=itemView.findViewById(R.id.tv_month_profitloss_listrow);
        tv_openingstock=itemView.findViewById(R.id.tv_openingstock_profitloss_listrow);
        tv_sales=itemView.findViewById(R.id.tv_sales_profitloss_listrow);
        tv_purchase=itemView.findViewById(R.id.tv_purchase_profitloss_listrow);
        tv_expanse=itemView.findViewById(R.id.tv_expense_profitloss_listrow);
        tv_stockonhand=itemView.findViewById(R.id.tv_stockonhand_profitloss_listrow);
        tv_profitloss=itemView.findViewById(R.id.tv_profitloss_profitloss_listrow);
    }
}
