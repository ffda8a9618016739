package callbacks;

import com.melriria.stockmsystem.model.SalesOrderDetail;

import java.util.List;

/**
 * A page of sales orders: status "" on success, else the error.
 */
public interface SalesOrderListCallback {
    void onOrdersLoaded(String status, List<SalesOrderDetail> orders, boolean isLastPage, boolean flag);
}
