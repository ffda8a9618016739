/*
 * Lists sales orders, one row each with serial number, date, product, quantity, price, total, sale
 * type and customer. Ad rows are placed at intervals of Global.NATIVEADD_POSITION_SALESORDER, as
 * in the other adapters. Binding reads the SalesOrderDetail at the row's position. The edit button
 * opens SalesAddEditActivity with that order's serial number and then finishes the current
 * Activity.
 */
package com.melriria.stockmsystem.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Activities.SalesAddEditActivity;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.ViewHolder.SalesViewHolder;

import java.util.List;

public class SalesDetailAdapter extends RecyclerView.Adapter<SalesViewHolder> {
    Context cnx;
    List<SalesOrderDetail> salesOrderDetailList;
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;
    public SalesDetailAdapter(Context cnx,List<SalesOrderDetail> salesOrderDetailList)
    {
        this.cnx = cnx;
        this.salesOrderDetailList = salesOrderDetailList;
    }

    @Override
    public SalesViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_list_row_layout,parent,false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(cnx,itemview);
        }
        return new SalesViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(SalesViewHolder holder, int position) {
        final SalesOrderDetail salesOrderDetail = salesOrderDetailList.get(position);
        holder.tv_order_srno.setText(salesOrderDetail.getSal_order_sr_no());
        holder.tv_date.setText(Global.DATE_FORMAT.format(salesOrderDetail.getSal_date()));
        holder.tv_pro_name.setText(salesOrderDetail.getPro_name());
        holder.tv_pro_quntity.setText(AppUtils.formatNumber(salesOrderDetail.getSal_pro_quantity()));
        // Price and total are turned into strings and parsed back to double, so whatever type the
        // getters return reaches the formatter as a double: 12.5 becomes "12.5" and then 12.5
        // again.
        holder.tv_pro_price.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,Double.parseDouble(salesOrderDetail.getSal_pro_price()+"")));
        holder.tv_total_amount.setText(GlobalMethods.GET_FORMATTER_CURRENCY(cnx,Double.parseDouble(salesOrderDetail.getTotal_amount()+"")));
        // The sale type indexes purchase_sales_type directly, so it must be a valid array index;
        // PurchaseDetailAdapter uses the same array for its labels.
        holder.tv_sal_type.setText(cnx.getResources().getStringArray(R.array.purchase_sales_type)[salesOrderDetail.getSal_type()]);

        // Only type 1 gets debitcolor; all other values use cashcolor.
        if (salesOrderDetail.getSal_type() == 1)
        {
            holder.tv_sal_type.setTextColor(cnx.getResources().getColor(R.color.debitcolor));
        }
        else
        {
            holder.tv_sal_type.setTextColor(cnx.getResources().getColor(R.color.cashcolor));
        }
        holder.tv_customer_name.setText(salesOrderDetail.getCustomer_name());

        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The serial-number string must be numeric for parseInt, and cnx must be an
                // Activity for the cast before finish(). The listener is set again on every bind,
                // so recycled rows act on the current order.
                cnx.startActivity(new Intent(cnx,SalesAddEditActivity.class).putExtra("sal_order_sr_no", Integer.parseInt(salesOrderDetail.getSal_order_sr_no())));
                ((Activity)cnx).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return salesOrderDetailList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return (position % Global.NATIVEADD_POSITION_SALESORDER == 0 && position > 1 ? AD_TYPE : CONTENT_TYPE);
    }
}
