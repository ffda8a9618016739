/*
 * Shows purchase orders in a RecyclerView, one item_order row each, and opens the tapped purchase
 * for editing. onBindViewHolder takes the fields from each PurchaseOrderDetail and hands them to
 * OrderViewHolder.bind, which formats the date, numbers and type label. The holder is public and
 * static because SalesOrderAdapter reuses the same row and binding.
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
import com.melriria.stockmsystem.activities.purchase.PurchaseAddEditActivity;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;

import java.util.Date;
import java.util.List;

/**
 * Purchase order rows: number, date, product, quantity, price, total, type and vendor; a tap
 * opens the purchase in PurchaseAddEditActivity.
 */
public class PurchaseOrderAdapter extends RecyclerView.Adapter<PurchaseOrderAdapter.OrderViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: after the owning screen changes this list, it must notify the
     * adapter for the rows to follow.
     */
    private final List<PurchaseOrderDetail> orders;

    public PurchaseOrderAdapter(Context context, List<PurchaseOrderDetail> orders) {
        this.context = context;
        this.orders = orders;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        PurchaseOrderDetail order = orders.get(position);
        holder.bind(context, order.getPur_order_sr_no(), order.getPur_date(), order.getPro_name(), order.getPur_pro_quantity(),
                order.getPur_pro_price(), order.getTotal_amount(), order.getPur_type(), order.getVendor_name());
        // The listener is set again on every bind, so a recycled row opens the order now bound to
        // it. The serial number must be a decimal integer string, since parseInt throws
        // NumberFormatException otherwise.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, PurchaseAddEditActivity.class)
                .putExtra(Constants.PURCHASE_ID, Integer.parseInt(order.getPur_order_sr_no()))));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * One purchase or sales order row (R.layout.item_order).
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView number, date, product, quantity, price, total, type, party;

        public OrderViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_order_sr_no);
            date = itemView.findViewById(R.id.tv_order_date);
            product = itemView.findViewById(R.id.tv_order_product);
            quantity = itemView.findViewById(R.id.tv_order_quantity);
            price = itemView.findViewById(R.id.tv_order_price);
            total = itemView.findViewById(R.id.tv_order_total);
            type = itemView.findViewById(R.id.tv_order_type);
            party = itemView.findViewById(R.id.tv_order_party);
        }

        /**
         * Shared by purchase and sales rows, so it takes plain values rather than an order object;
         * partyName is the vendor for purchases and the customer for sales.
         */
        public void bind(Context context, String srNo, Date orderDate, String productName, double orderQuantity,
                         Double unitPrice, Double amount, int orderType, String partyName) {
            number.setText(srNo);
            date.setText(AppUtils.getDisplayDateFormat(context).format(orderDate));
            product.setText(productName);
            quantity.setText(AppUtils.formatNumber(orderQuantity));
            price.setText(AppUtils.formatNumber(unitPrice));
            total.setText(AppUtils.formatNumber(amount));
            // orderType indexes the purchase_sales_type string array and must lie within it; for
            // example, 0 shows the array's first label.
            type.setText(context.getResources().getStringArray(R.array.purchase_sales_type)[orderType]);
            party.setText(partyName);
        }
    }
}
