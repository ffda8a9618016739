/*
 * Lists vendors with their name, company, address, email and mobile number, adding ad rows at
 * intervals of Global.NATIVEADD_POSITION_VENDORLIST. Each row has two buttons. One opens
 * VendorAddEditActivity for that vendor, and the other opens PurchaseOrderActivity with the
 * vendor's serial number. Both buttons finish the current Activity after starting the new screen.
 */
package com.melriria.stockmsystem.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melriria.stockmsystem.Activities.PurchaseOrderActivity;
import com.melriria.stockmsystem.Activities.VendorAddEditActivity;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.ViewHolder.VendorViewHolder;

import java.util.List;

public class VendorDetailAdapter extends RecyclerView.Adapter<VendorViewHolder> {

    private List<VendorDetail> vendorDetails_list;
    Context context;
    int AD_TYPE = 2;
    int CONTENT_TYPE = 1;
    public VendorDetailAdapter(Context context,List<VendorDetail> vendorDetails_list)
    {
        this.vendorDetails_list = vendorDetails_list;
        this.context=context;
    }

    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_detail_row,parent,false);
        if (viewType == AD_TYPE) {
            GlobalMethods.AddingAdmobNetive(context,itemview);
        }
        return new VendorViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(VendorViewHolder holder, int position) {

     final VendorDetail vendorDetail = vendorDetails_list.get(position);
        holder.tv_row_vendornm.setText(vendorDetail.getVendor_name());
        holder.tv_row_vendorcpnm.setText(vendorDetail.getVendor_company_nm());
        holder.tv_row_vendoradd.setText(vendorDetail.getVendor_address());
        holder.tv_row_vendoremailid.setText(vendorDetail.getVendor_email_id());
        holder.tv_row_vendormono.setText(vendorDetail.getVendor_mo_no());

        // Both listeners capture the bound VendorDetail and are set again on each bind, so a
        // recycled holder acts on the vendor it currently shows.
        holder.fb_vendor_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the serial number is parsed and sent as an int extra, so the string must be
                // numeric. The cast needs context to be an Activity.
                context.startActivity(new Intent(context,VendorAddEditActivity.class).putExtra("vendor_sr_no", Integer.parseInt(vendorDetail.getVendor_sr_no())));
                ((Activity)context).finish();
            }
        });

        holder.fb_vendor_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same "vendor_sr_no" key carries the raw string here, not an int, so the
                // receiving screen must read it as a string extra.
                context.startActivity(new Intent(context,PurchaseOrderActivity.class).putExtra("vendor_sr_no",vendorDetail.getVendor_sr_no()));
                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return vendorDetails_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is an ad row only when its position is above 1 and a multiple of the constant.
        return (position % Global.NATIVEADD_POSITION_VENDORLIST == 0 && position > 1 ? AD_TYPE : CONTENT_TYPE);
    }
}
