package listener;

import com.melriria.stockmsystem.model.VendorDetail;

import java.util.List;

import vendorlistener.VendorListCallback;

/**
 * The purchase screen's name for a loaded page of vendor suggestions.
 */
public interface VendorSelectListener extends VendorListCallback {
    void onVendorsFetched(String error, String search, List<VendorDetail> vendors, boolean endOfList, boolean isExport);

    @Override
    default void onVendorsLoaded(String errorMessage, String searchPhrase, List<VendorDetail> items, boolean endOfList, boolean isExport) {
        onVendorsFetched(errorMessage, searchPhrase, items, endOfList, isExport);
    }
}
