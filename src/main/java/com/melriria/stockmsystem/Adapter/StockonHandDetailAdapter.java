/*
 * Shows monthly stock-on-hand rows in a RecyclerView: month, opening stock, total purchases, total
 * sales and current stock. Ad rows are placed at intervals of
 * Global.NATIVEADD_POSITION_STOCKONHAND. Unlike the money lists, the values are printed as plain
 * text without currency formatting.
 */
package com.melriria.stockmsystem.Adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.Model.StockOnHandDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.ViewHolder.StockOnHandViewHolder;

import java.util.List;

public class StockonHandDetailAdapter extends RecyclerView.Adapter<StockOnHandViewHolder> {

    Context cnx;
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;
    List<StockOnHandDetail> stockOnHandDetailList;
    public StockonHandDetailAdapter(Context cnx,List<StockOnHandDetail> stockOnHandDetailList)
    {
        this.cnx = cnx;
        this.stockOnHandDetailList = stockOnHandDetailList;
    }

    @Override
    public StockOnHandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_onhand_list_row_layout,parent,false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(cnx,itemview);
        }
        return new StockOnHandViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(StockOnHandViewHolder holder, int position) {
        StockOnHandDetail stockOnHandDetail = stockOnHandDetailList.get(position);
        holder.tv_month.setText(stockOnHandDetail.getMonth());
        // Appending "" turns each value into text. A numeric value is then shown as digits instead
        // of going to the setText(int) overload, which would treat it as a string resource id.
        holder.tv_openingstock.setText(stockOnHandDetail.getOpening_stock()+"");
        holder.tv_totalpurchase.setText(stockOnHandDetail.getTotal_purchase()+"");
        holder.tv_totalsales.setText(stockOnHandDetail.getTotal_sales()+"");
        holder.tv_currentstock.setText(stockOnHandDetail.getStock_on_hand()+"");
    }

    @Override
    public int getItemCount() {
        return stockOnHandDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are always content rows; later multiples of the constant become
        // AD_TYPE.
        return (position % Global.NATIVEADD_POSITION_STOCKONHAND == 0 && position > 1 ? AD_TYPE : CONTENT_TYPE);
    }
}
