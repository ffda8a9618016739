/*
 * Receives one loaded vendor and an error string, "" on success.
 */
package vendorlistener;

import com.melriria.stockmsystem.model.VendorDetail;

public interface VendorDetailCallback {
    void onVendorLoaded(String errorMessage, VendorDetail vendor);
}
