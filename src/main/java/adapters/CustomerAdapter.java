/*
 * Shows customers in a RecyclerView using the item_contact row it shares with the vendor list,
 * copying five text fields from each CustomerDetail. Only the Edit view responds to taps: it
 * starts CustomerAddEditActivity with the customer's serial number as an int under
 * Constants.CUSTOMER_ID.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.customer.CustomerAddEditActivity;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.util.Constants;

import java.util.List;

/**
 * Customer rows: name, company, address, e-mail and mobile; Edit opens the customer in
 * CustomerAddEditActivity.
 */
public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; the owning screen must call a notify method after changing it
     * so the rows follow.
     */
    private final List<CustomerDetail> customers;

    public CustomerAdapter(Context context, List<CustomerDetail> customers) {
        this.context = context;
        this.customers = customers;
    }

    @NonNull
    @Override
    public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerViewHolder holder, int position) {
        CustomerDetail customer = customers.get(position);
        holder.name.setText(customer.getCustomer_name());
        holder.company.setText(customer.getCustomer_company_nm());
        holder.address.setText(customer.getCustomer_address());
        holder.email.setText(customer.getCustomer_emailid());
        holder.mobile.setText(customer.getCustomer_mo_no());
        // Set on every bind, so a recycled row always opens the customer it currently shows.
        // getCustomer_sr_no must hold a decimal integer, or parseInt throws NumberFormatException
        // when Edit is tapped.
        holder.edit.setOnClickListener(v -> context.startActivity(new Intent(context, CustomerAddEditActivity.class)
                .putExtra(Constants.CUSTOMER_ID, Integer.parseInt(customer.getCustomer_sr_no()))));
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    /**
     * Resolves the item_contact views once per inflated row. The ids match those that
     * VendorListAdapter's holder looks up, so both lists can use one layout.
     */
    static class CustomerViewHolder extends RecyclerView.ViewHolder {
        final TextView name, company, address, email, mobile;
        final View edit;

        CustomerViewHolder(View itemView) {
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
