/*
 * Receives an insert's error string ("" on success) and the new vendor id.
 */
package vendorlistener;

public interface VendorInsertCallback {
    void onVendorInserted(String errorMessage, int id);
}
