package purchaselisteners;

import com.melriria.stockmsystem.model.PurchaseOrderDetail;

/**
 * A purchase loaded for editing, with its product's stock and the purchase's own quantity.
 */
public interface PurchaseOrderDetailCallback {
    void onPurchaseOrderLoaded(String error, PurchaseOrderDetail purchaseOrder, Double stockQuantity, Double totalQuantity);
}
