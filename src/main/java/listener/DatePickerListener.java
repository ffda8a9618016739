package listener;

import vendorlistener.VendorListCallback;

/**
 * The refine screen's name for a loaded page of vendor suggestions.
 */
public interface DatePickerListener extends VendorListCallback {
}
