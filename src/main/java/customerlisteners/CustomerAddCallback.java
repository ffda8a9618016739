/*
 * Receives the result of saving a new customer: the error text and the new id.
 */
package customerlisteners;

public interface CustomerAddCallback {
    void onCustomerSaved(String error, int addedId);
}
