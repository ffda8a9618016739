package billing;

/**
 * The same callback as PurchaseUpdateListener, for PurchaseStatusTask.
 */
public interface PurchaseStatusListener extends PurchaseUpdateListener {
}
