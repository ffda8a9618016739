package vendorlistener;

import com.melriria.stockmsystem.model.VendorDetail;

import java.util.List;

/**
 * A page of vendors (or, for an export, all of them): errorMessage "" on success, else the error.
 */
public interface VendorListCallback {
    void onVendorsLoaded(String errorMessage, String searchPhrase, List<VendorDetail> items, boolean endOfList, boolean isExport);
}
