/*
 * Lists purchase orders in a RecyclerView, one row each with serial number, date, product,
 * quantity, price, total, purchase type and vendor. Ad-type rows are placed at intervals set by
 * Global.NATIVEADD_POSITION_PURCHASEORDER, using the same scheme as the other list adapters. Each
 * row's edit button opens PurchaseAddEditActivity for that order and then closes the current
 * screen.
 */
package com.melriria.stockmsystem.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Activities.PurchaseAddEditActivity;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.ViewHolder.PurchaseViewHolder;

import java.util.List;

public class PurchaseDetailAdapter extends RecyclerView.Adapter<PurchaseViewHolder> {
    Context cnx;
    List<PurchaseOrderDetail> purchaseOrderDetailList;
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;
    public PurchaseDetailAdapter(Context cnx,List<PurchaseOrderDetail> purchaseOrderDetailList)
    {
        this.cnx = cnx;
        this.purchaseOrderDetailList = purchaseOrderDetailList;
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_list_row_layout,parent,false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(cnx,itemview);
        }
        return new PurchaseViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(PurchaseViewHolder holder, int position) {
        final PurchaseOrderDetail purchaseOrderDetail = purchaseOrderDetailList.get(position);

            holder.tv_order_srno.setText(purchaseOrderDetail.getPur_order_sr_no());
            holder.tv_date.setText(Global.DATE_FORMAT.format(purchaseOrderDetail.getPur_date()));
            holder.tv_pro_name.setText(purchaseOrderDetail.getPro_name());
            holder.tv_pro_quntity.setText(AppUtils.formatNumber(purchaseOrderDetail.getPur_pro_quantity()));
            holder.tv_pro_price.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,purchaseOrderDetail.getPur_pro_price()));
            holder.tv_total_amount.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,purchaseOrderDetail.getTotal_amount()));
            // The purchase type is used directly as an index into the purchase_sales_type string
            // array, so it must be within that array's bounds or binding throws.
            holder.tv_pur_type.setText(cnx.getResources().getStringArray(R.array.purchase_sales_type)[purchaseOrderDetail.getPur_type()]);
            holder.tv_vendor_name.setText(purchaseOrderDetail.getVendor_name());

            // Type 1 is coloured with debitcolor, and every other type value falls through to
            // cashcolor.
            if (purchaseOrderDetail.getPur_type() == 1)
            {
                holder.tv_pur_type.setTextColor(cnx.getResources().getColor(R.color.debitcolor));
            }
            else
            {
                holder.tv_pur_type.setTextColor(cnx.getResources().getColor(R.color.cashcolor));
            }

            // The listener is created again on each bind, so a recycled holder always opens the
            // order it now shows and not the one it was first bound to.
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The serial number is kept as a string and parsed to int for the extra, so a
                    // non-numeric value throws NumberFormatException. Calling finish() after
                    // startActivity needs cnx to be an Activity, or the cast fails.
                    cnx.startActivity(new Intent(cnx,PurchaseAddEditActivity.class).putExtra("pur_order_sr_no", Integer.parseInt(purchaseOrderDetail.getPur_order_sr_no())));
                    ((Activity) cnx).finish();
                }
            });
    }

    @Override
    public int getItemCount() {
        return purchaseOrderDetailList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A position is an ad row when it is a multiple of the constant and greater than 1; all
        // other positions are content rows.
        return (position % Global.NATIVEADD_POSITION_PURCHASEORDER == 0 && position > 1 ? AD_TYPE : CONTENT_TYPE);
    }
}
