/*
 * Shows vendors in a RecyclerView using the shared item_contact row, copying five text fields from
 * each VendorDetail into the holder. Only the row's Edit view responds to taps: it starts
 * VendorAddEditActivity with the vendor's serial number as an int extra.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.vendor.VendorAddEditActivity;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.util.Constants;

import java.util.List;

/**
 * Vendor rows: name, company, address, e-mail and mobile; Edit opens the vendor in
 * VendorAddEditActivity.
 */
public class VendorListAdapter extends RecyclerView.Adapter<VendorListAdapter.VendorViewHolder> {
    private final Context context;
    /**
     * Kept by reference; the screen that owns it must notify the adapter after changing it.
     */
    private final List<VendorDetail> vendors;

    public VendorListAdapter(Context context, List<VendorDetail> vendors) {
        this.context = context;
        this.vendors = vendors;
    }

    @NonNull
    @Override
    public VendorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VendorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VendorViewHolder holder, int position) {
        VendorDetail vendor = vendors.get(position);
        holder.name.setText(vendor.getVendor_name());
        holder.company.setText(vendor.getVendor_company_nm());
        holder.address.setText(vendor.getVendor_address());
        holder.email.setText(vendor.getVendor_email_id());
        holder.mobile.setText(vendor.getVendor_mo_no());
        // Replacing the listener on every bind keeps a recycled row tied to the vendor it now
        // shows. getVendor_sr_no must parse as an int, or a tap throws NumberFormatException.
        holder.edit.setOnClickListener(v -> context.startActivity(new Intent(context, VendorAddEditActivity.class)
                .putExtra(Constants.EXTRA_VENDOR_ID, Integer.parseInt(vendor.getVendor_sr_no()))));
    }

    @Override
    public int getItemCount() {
        return vendors.size();
    }

    /**
     * Looks up the item_contact views once per inflated row, so a bind only sets text; the layout
     * must contain all six ids.
     */
    static class VendorViewHolder extends RecyclerView.ViewHolder {
        final TextView name, company, address, email, mobile;
        final View edit;

        VendorViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            company = itemView.findViewById(R.id.tv_company);
            address = itemView.findViewById(R.id.tv_address);
            email = itemView.findViewById(R.id.tv_email);
            mobile = itemView.findViewById(R.id.tv_mobile);
            edit = itemView.findViewById(R.id.btn_edit);
        }
    }
}
