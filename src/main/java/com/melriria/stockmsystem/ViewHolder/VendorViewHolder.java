/*
 * Holds references to five text views and two floating action buttons for one vendor list row,
 * looked up once so later binding and click wiring reuse them.
 */
package com.melriria.stockmsystem.ViewHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melriria.stockmsystem.R;

public class VendorViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_row_vendornm, tv_row_vendorcpnm, tv_row_vendoradd, tv_row_vendormono, tv_row_vendoremailid;
    public FloatingActionButton fb_vendor_edit, fb_vendor_history;

    /**
     * Each field depends only on its own id; a missing id leaves that one field null at
     * construction while the others still resolve.
     */
    public VendorViewHolder(View itemView) {
        super(itemView);
        tv_row_vendornm = itemView.findViewById(R.id.tv_vendetail_row_nm);
        tv_row_vendorcpnm = itemView.findViewById(R.id.tv_vendetail_row_cpnm);
        tv_row_vendoradd = itemView.findViewById(R.id.tv_vendetail_row_address);
        tv_row_vendormono = itemView.findViewById(R.id.tv_vendetail_row_mo_no);
        tv_row_vendoremailid = itemView.findViewById(R.id.tv_vendetail_row_emailid);
        fb_vendor_edit = itemView.findViewById(R.id.fb_vendor_detail_row_edit);
        fb_vendor_history = itemView.findViewById(R.id.fb_vendor_detail_row_history);
    }
}
