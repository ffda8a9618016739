/*
 * Caches the five text views of one stock-on-hand list row, found in the row view once when the
 * holder is built.
 */
package com.melriria.stockmsystem.ViewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class StockOnHandViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_month,tv_openingstock,tv_totalpurchase,tv_totalsales,tv_currentstock;
    /**
     * Because RecyclerView recycles holders, these cached views show stale text unless each bind
     * sets all five.
     */
    public StockOnHandViewHolder(View itemView) {
        super(itemView);
        tv_month=itemView.findViewById(R.id.tv_month_stockonhand_listrow);
        tv_openingstock=itemView.findViewById(R.id.tv_openstock_stockonhand_listrow);
        tv_totalpurchase=itemView.findViewById(R.id.tv_purch_stockonhand_listrow);
        tv_totalsales=itemView.findViewById(R.id.tv_sales_stockonhand_listrow);
        tv_currentstock=itemView.findViewById(R.id.tv_stock_stockonhand_listrow);
    }
}
