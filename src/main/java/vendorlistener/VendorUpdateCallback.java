/*
 * Receives an update's error string ("" on success) and the vendor id.
 */
package vendorlistener;

public interface VendorUpdateCallback {
    void onVendorUpdated(String errorMessage, int id);
}
