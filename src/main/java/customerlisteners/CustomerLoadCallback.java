/*
 * Receives the error text and the customer loaded by id.
 */
package customerlisteners;

import com.melriria.stockmsystem.model.CustomerDetail;

public interface CustomerLoadCallback {
    void onCustomerLoaded(String error, CustomerDetail detail);
}
