/*
 * Receives the error text and the id of the updated customer.
 */
package customerlisteners;

public interface CustomerUpdateCallback {
    void onCustomerUpdated(String error, int updatedId);
}
