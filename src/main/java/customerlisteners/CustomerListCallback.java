package customerlisteners;

import com.melriria.stockmsystem.model.CustomerDetail;

import java.util.List;

/**
 * A page of customers (or, for an export, all of them): error "" on success, else the error.
 */
public interface CustomerListCallback {
    void onCustomersLoaded(String error, String search, List<CustomerDetail> details, boolean isLastPage, boolean isExport);
}
