package callbacks;

import com.melriria.stockmsystem.model.SalesOrderDetail;

/**
 * A sale loaded for editing, with its product's stock (without this sale) and the sale's quantity.
 */
public interface SalesOrderDetailCallback {
    void onOrderDetailLoaded(String status, SalesOrderDetail order, Double availableQuantity, Double quantity);
}
