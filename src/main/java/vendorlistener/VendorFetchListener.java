package vendorlistener;

import com.melriria.stockmsystem.model.VendorDetail;

import java.util.List;

/**
 * The purchase screen's name for a loaded page of vendor suggestions.
 */
public interface VendorFetchListener extends VendorListCallback {
    void onVendorsFetched(String error, String search, List<VendorDetail> vendors, boolean endOfList, boolean isExport);

    @Override
    default void onVendorsLoaded(String errorMessage, String searchPhrase, List<VendorDetail> items, boolean endOfList, boolean isExport) {
        onVendorsFetched(errorMessage, searchPhrase, items, endOfList, isExport);
    }
}
