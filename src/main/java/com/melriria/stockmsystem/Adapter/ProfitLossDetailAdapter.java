/*
 * Shows one row per monthly profit-and-loss entry in a RecyclerView, with every amount formatted
 * as currency through GlobalMethods.GET_FORMATTER_CURRENCY. getItemViewType marks some positions
 * as ad rows, and onCreateViewHolder uses that type to pass the new row to
 * GlobalMethods.AddingAdmobNetive. onBindViewHolder still fills every row, ad or not, from the
 * list item at its position. The list is kept by reference, so the owner must notify the adapter
 * after changing it.
 */
package com.melriria.stockmsystem.Adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.Model.ProfitLossDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.ViewHolder.ProfitLossViewHolder;

import java.util.List;

public class ProfitLossDetailAdapter extends RecyclerView.Adapter<ProfitLossViewHolder> {

    Context cnx;
    /**
     * RecyclerView keeps a separate recycle pool for each view type, so a row set up for an ad is
     * only reused at another ad position.
     */
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;
    List<ProfitLossDetail> profitLossDetailList;
    public ProfitLossDetailAdapter(Context cnx,List<ProfitLossDetail> profitLossDetailList)
    {
        this.cnx = cnx;
        this.profitLossDetailList = profitLossDetailList;
    }

    @Override
    public ProfitLossViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.profit_loss_list_row_layout,parent,false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(cnx,itemview);
        }
        return new ProfitLossViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ProfitLossViewHolder holder, int position) {
        // This runs for ad positions too, so each list item is shown exactly once and getItemCount
        // stays equal to the list size.
        final ProfitLossDetail profitLossDetail = profitLossDetailList.get(position);
        holder.tv_month.setText(profitLossDetail.getMonth()+"");
        holder.tv_openingstock.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,profitLossDetail.getOpeningStock())+"");
        holder.tv_sales.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,profitLossDetail.getSales())+"");
        holder.tv_purchase.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,profitLossDetail.getPurchase())+"");
        holder.tv_expanse.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,profitLossDetail.getExpanse())+"");
        holder.tv_profitloss.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,profitLossDetail.getProfitLoss())+"");
        holder.tv_stockonhand.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,profitLossDetail.getStockOnHand())+"");
    }

    @Override
    public int getItemCount() {
        return profitLossDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position > 1 test means positions 0 and 1 are never ads; with a constant of 4,
        // positions 4, 8 and 12 get AD_TYPE and every other position gets CONTENT_TYPE.
        return (position % Global.NATIVEADD_POSITION_PROFITLOSS == 0 && position > 1 ? AD_TYPE : CONTENT_TYPE);
    }


}
