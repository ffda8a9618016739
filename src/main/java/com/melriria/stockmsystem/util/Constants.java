package com.melriria.stockmsystem.util;

import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.App.AppDetailModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Names shared by the screens: the preference file, intent extras, report names and the fixed
 * list of the maker's apps.
 */
public class Constants {

    // Intent extras.
    public static final String CUSTOMER_ID = "customer_id";
    public static final String EXPENSE_SR_NO = "expense_sr_no";
    public static final String EXTRA_EDIT_ORDER_ID = "edit_order_id";
    public static final String EXTRA_VENDOR_ID = "vendor_id";
    public static final String PRODUCT_ID_EXTRA = "product_id";
    public static final String PURCHASE_ID = "purchase_id";
    public static final String EXTRA_PRODUCT_SR_NO = "product_sr_no";
    public static final String EXTRA_PRODUCT_NAME = "product_name";
    public static final String EXTRA_VENDOR_SR_NO = "vendor_sr_no";
    public static final String EXTRA_CUSTOMER_SR_NO = "customer_sr_no";
    public static final String EXTRA_SR_NO = "sr_no";
    public static final String EXTRA_FROM_DATE = "from_date";
    public static final String EXTRA_TO_DATE = "to_date";
    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_SORT_ORDER = "sort_order";
    public static final String EXPENSE_TITLE_FILTER = "expense_title_filter";
    public static final String EXPENSE_DESC_FILTER = "expense_desc_filter";

    /**
     * The format of dates in filters and in the database.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(Global.DATABASE_DATE_FORMAT_STRING, Locale.US);

    /**
     * How long a search waits for more typing, in milliseconds.
     */
    public static final long SEARCH_DELAY = 1000;

    // Report names: each report's exports go to the export folder of that name.
    public static final String PRODUCT_REPORT = Global.PRODUCTLIST_FOLDER_NAME;
    public static final String STOCK_ON_HAND_REPORT = Global.STOCKONHAND_FOLDER_NAME;
    public static final String VENDOR_REPORT = Global.VENDERDETAIL_FOLDER_NAME;
    public static final String CUSTOMER_REPORT = Global.CUSTOMERDETAIL_FOLDER_NAME;
    public static final String PURCHASE_ORDER_REPORT = Global.PURCHASEORDER_FOLDER_NAME;
    public static final String EXPORT_FILE_NAME = "REPORTS";

    /**
     * The list row whose product image is to be saved once the storage permission is granted;
     * the product adapter sets it.
     */
    public static int selectedPosition = 0;

    /**
     * The one preference file of the app; AppUtils.getPreferences opens the same file.
     */
    public static final String PREFS_NAME = Global.PRAFERENCE_NAME;

    /**
     * The apps shown by the popular apps screen.
     */
    public static final ArrayList<AppDetailModel> POPULAR_APPS = new ArrayList<>();

    static {
        AppDetailModel app = new AppDetailModel();
        app.setApp_name("Stock Management");
        app.setApp_package("com.melriria.stockmsystem");
        POPULAR_APPS.add(app);
    }
}
