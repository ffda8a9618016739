package purchaselisteners;

import com.melriria.stockmsystem.model.PurchaseOrderDetail;

import java.util.List;

/**
 * A page of purchase orders: error "" on success, else the error.
 */
public interface PurchaseOrderListCallback {
    void onPurchaseOrdersLoaded(String error, List<PurchaseOrderDetail> orders, boolean isLastPage, boolean flag);
}
