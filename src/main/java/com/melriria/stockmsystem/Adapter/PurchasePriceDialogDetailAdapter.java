/*
 * Fills the rows of a price list shown inside a dialog, one row for each earlier purchase with its
 * date, vendor and price. The adapter has a single view type and inserts no ad rows, so every
 * position maps straight to one list item.
 */
package com.melriria.stockmsystem.Adapter;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.Model.PurchasePriceDialogDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.ViewHolder.PurchasePriceDialogViewHolder;

import java.util.List;

public class PurchasePriceDialogDetailAdapter extends RecyclerView.Adapter<PurchasePriceDialogViewHolder> {

    List<PurchasePriceDialogDetail> purchasePriceDialogDetailList;
    Context context;
    Dialog dialog;
    public PurchasePriceDialogDetailAdapter(Context context, List<PurchasePriceDialogDetail> purchasePriceDialogDetailList, Dialog dialog)
    {
        this.purchasePriceDialogDetailList=purchasePriceDialogDetailList;
        this.context=context;
        this.dialog=dialog;
    }

    @Override
    public PurchasePriceDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated from the context passed to the constructor, not from the parent's
        // context, so the row takes its theme from the caller's context.
        View itemView=LayoutInflater.from(context).inflate(R.layout.prolist_purchprice_dialog_row,parent,false);
        return new PurchasePriceDialogViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PurchasePriceDialogViewHolder holder, int position) {

        final PurchasePriceDialogDetail purchasePriceDialogDetail = purchasePriceDialogDetailList.get(position);
        holder.tv_date.setText(Global.DATE_FORMAT.format(purchasePriceDialogDetail.getPur_date()));
        holder.tv_vendorname.setText(purchasePriceDialogDetail.getVendor_name());
        // The price is stored as a string and parsed to a double before currency formatting. For
        // example, "12.50" becomes 12.5, while an empty or non-numeric string throws
        // NumberFormatException during binding.
        holder.tv_price.setText(GlobalMethods.GET_FORMATTER_CURRENCY(context,Double.valueOf(Double.parseDouble(purchasePriceDialogDetail.getPur_pro_price()))));

    }

    @Override
    public int getItemCount() {
        return purchasePriceDialogDetailList.size();
    }
}
