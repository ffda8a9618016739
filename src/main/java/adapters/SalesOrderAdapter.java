/*
 * Shows sales orders in a RecyclerView by reusing PurchaseOrderAdapter's OrderViewHolder and
 * item_order row, so purchase and sales rows look alike. Binding maps the sales fields onto the
 * shared holder, with the customer as the party. A row tap opens SalesAddEditActivity for that
 * order.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.sales.SalesAddEditActivity;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.util.Constants;

import java.util.List;

import adapter.PurchaseOrderAdapter.OrderViewHolder;

/**
 * Sales order rows: number, date, product, quantity, price, total, type and customer; a tap opens
 * the sale in SalesAddEditActivity.
 */
public class SalesOrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    private final Context context;
    private final List<SalesOrderDetail> orders;

    public SalesOrderAdapter(Context context, List<SalesOrderDetail> orders) {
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
        SalesOrderDetail order = orders.get(position);
        // Inside bind, sal_type indexes the same purchase_sales_type labels, so it must fall
        // within that array.
        holder.bind(context, order.getSal_order_sr_no(), order.getSal_date(), order.getPro_name(), order.getSal_pro_quantity(),
                order.getSal_pro_price(), order.getTotal_amount(), order.getSal_type(), order.getCustomer_name());
        // The serial number must be a decimal integer string. It travels as an int under
        // Constants.EXTRA_EDIT_ORDER_ID, a different key from the one the purchase rows use.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, SalesAddEditActivity.class)
                .putExtra(Constants.EXTRA_EDIT_ORDER_ID, Integer.parseInt(order.getSal_order_sr_no()))));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
