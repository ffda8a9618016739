/*
 * Binds customer records to a RecyclerView. Each row shows name, company, address, email and
 * mobile number. Each row has two buttons: edit, which opens the add/edit screen for that
 * customer, and history, which opens the sales-order screen. Both buttons close the current
 * screen, so the context passed in must be an Activity. Some positions are marked as an ad type,
 * and for those the inflated row is also passed to the native-ad helper.
 */
package com.melriria.stockmsystem.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Activities.CustomerAddEditActivity;
import com.melriria.stockmsystem.Activities.SalesOrderActivity;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.ViewHolder.CustomerViewHolder;

import java.util.List;

public class CustomerDetailAdapter extends RecyclerView.Adapter<CustomerViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;

    private List<CustomerDetail> customerDetailList;

    Context context;

    public CustomerDetailAdapter(Context context, List<CustomerDetail> customerDetailList) {

        this.customerDetailList = customerDetailList;
        this.context = context;

    }

    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Ad and content rows inflate the same layout; the ad type only adds the native-ad call on
        // top of it.
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_detail_row, parent, false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(context, itemview);
        }
        return new CustomerViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(CustomerViewHolder holder, int position) {

        // Customer data is bound at every position, including ad-typed ones, because item count
        // equals list size and ads do not shift the indices.
        final CustomerDetail customerDetail = customerDetailList.get(position);
        holder.tv_row_customerrnm.setText(customerDetail.getCustomer_name());
        holder.tv_row_customercpnm.setText(customerDetail.getCustomer_company_nm());
        holder.tv_row_customeradd.setText(customerDetail.getCustomer_address());
        holder.tv_row_customeremailid.setText(customerDetail.getCustomer_emailid());
        holder.tv_row_customermono.setText(customerDetail.getCustomer_mo_no());
        holder.fb_customerdetail_row_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The serial is sent as an int here, so Integer.parseInt throws if it is not
                // numeric. The cast to Activity fails if the context is not an Activity.
                context.startActivity(new Intent(context,
                        CustomerAddEditActivity.class).putExtra("customer_sr_no",
                        Integer.parseInt(customerDetail.getCustomer_sr_no())));
                ((Activity) context).finish();
            }
        });

        holder.fb_customerdetail_row_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same extra key carries the serial as a String here, while the edit button
                // sends an int.
                context.startActivity(new Intent(context,
                        SalesOrderActivity.class).putExtra("customer_sr_no",
                        customerDetail.getCustomer_sr_no()));
                ((Activity) context).finish();
            }
        });


    }

    @Override
    public int getItemCount() {
        return customerDetailList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 passes the modulo test but is excluded by position > 1. With an interval of
        // 4, positions 4, 8 and 12 get AD_TYPE and all others get CONTENT_TYPE.
        return (position % Global.NATIVEADD_POSITION_CUSTOMERLIST == 0 && position > 1) ? AD_TYPE : CONTENT_TYPE;

    }
}
